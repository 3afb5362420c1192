package se.cyreno.labyrinth2.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import se.cyreno.labyrinth2.levelpack.LevelPack;

/**
 * The game's GL surface, used by the main menu and the game. The engine draws everything on it;
 * this view hands the engine what the activities give it, and dismisses the held progress dialog
 * once the engine has drawn a frame.
 */
public class SurfaceView
	extends GLSurfaceView
	implements GLSurfaceView.Renderer
{
	private ProgressDialog progressDialog = null;
	
	public SurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setRenderer(this);
	}
	
	private native void nativeSetViewState(int state);
	
	private native void nativeInitialize();
	
	private native void nativeSetLevelPack(LevelPack levelPack);
	
	private native void nativeResize(int width, int height);
	
	private native void nativeRender();
	
	public void setViewState(int state)
	{
		nativeSetViewState(state);
	}
	
	public void initialize()
	{
		nativeInitialize();
	}
	
	public void setLevelPack(LevelPack levelPack)
	{
		nativeSetLevelPack(levelPack);
	}
	
	/**
	 * The dialog to dismiss after the next drawn frame; null clears it.
	 */
	public synchronized void setProgressDialog(ProgressDialog dialog)
	{
		progressDialog = dialog;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		nativeResize(width, height);
	}
	
	@Override
	public void onDrawFrame(GL10 gl)
	{
		nativeRender();
		final ProgressDialog dialog;
		synchronized (this)
		{
			dialog = progressDialog;
		}
		if (dialog != null)
		{
			post(new Runnable()
			{
				public void run()
				{
					dialog.dismiss();
				}
			});
		}
	}
}
