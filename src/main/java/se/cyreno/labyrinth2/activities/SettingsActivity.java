package se.cyreno.labyrinth2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import se.cyreno.common.ZRegistry;
import se.cyreno.labyrinth2.R;
import se.cyreno.labyrinth2.managers.SoundManager;

import unnamed.AppInitializer;

/**
 * The sound effects setting, stored in the registry under "setting-sound-effects" (1 on, 0 off).
 */
public class SettingsActivity
	extends Activity
	implements CompoundButton.OnCheckedChangeListener
{
	private static final String SOUND_EFFECTS = "setting-sound-effects";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppInitializer.initialize(getApplicationContext());
		setContentView(R.layout.settings);
		
		CheckBox soundEffects = (CheckBox) findViewById(R.id.soundEffects);
		soundEffects.setChecked(ZRegistry.getInstance().getIntValue(SOUND_EFFECTS, 1) == 1);
		soundEffects.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked)
	{
		// Stored first: enableSounds resumes the paused sounds only while the setting is on.
		ZRegistry.getInstance().setIntValue(SOUND_EFFECTS, checked ? 1 : 0);
		if (checked)
		{
			SoundManager.getInstance().enableSounds();
		}
		else
		{
			SoundManager.getInstance().disableSounds();
		}
	}
}
