/*
 * Reads level pack metadata from the info.xml entry of a zip archive and turns it into a
 * LevelPack. The XML text is first rewritten so that element text containing &, < or > can be
 * parsed. It is then read with a DOM parser, and named elements supply the pack fields. When a
 * LevelPack is passed in, its stored values take precedence over the archive's values. A missing
 * info.xml or any exception yields null instead of a thrown error.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import se.cyreno.labyrinth2.levelpack.LevelPack;

public final class LevelPackLoader {
    // Escapes element text and rebuilds the document up to the closing levelpack tag.
    private static String readInfoXml(InputStream infoXml, String charsetName) throws IOException {
        String infoXmlStr = new String(readAllBytes(infoXml), charsetName);
        // Each match runs from a '>' to the last '</' on the same line, because '.' does not cross
        // line breaks. For example, "<levelname>Tom & Jerry</levelname>" becomes "<levelname>Tom
        // &amp; Jerry</levelname>".
        Matcher matcher = Pattern.compile(">(.+)</", Pattern.MULTILINE).matcher(infoXmlStr);
        StringBuffer result = new StringBuffer();

        while (matcher.find()) {
            StringBuilder text = new StringBuilder();
            text.append(">");

            String escaped = matcher.group(1).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            text.append(escaped);
            text.append("</");
            // quoteReplacement keeps '$' and '\' in the text from being read as group references.
            matcher.appendReplacement(result, Matcher.quoteReplacement(text.toString()));
        }

        // Without appendTail, everything after the last match's "</" is dropped and this suffix
        // closes it. The last text element must therefore be times, followed only by the closing
        // levelpack tag. With no match at all, only the suffix remains and parsing fails.
        result.append("times>\n</levelpack>");

        StringBuilder builder = new StringBuilder();
        builder.append("-----\n");
        builder.append(infoXmlStr);
        builder.append("-----\n");
        builder.append(result.toString());
        builder.append("\n-------");
        Log.i("XML", builder.toString());
        return result.toString();
    }

    /**
     * Returns null when no descendant has that name and "" when the first match has no children.
     * Otherwise it returns only the first child node's value.
     */
    private static String getElementText(Element element, String name) {
        NodeList nodeList = element.getElementsByTagName(name);
        if (nodeList == null || nodeList.getLength() <= 0) {
            return null;
        }
        Node item = nodeList.item(0);
        return item.getFirstChild() == null ? "" : item.getFirstChild().getNodeValue();
    }

    public static LevelPack loadLevelPack(String path, boolean isPreloaded, LevelPack pack) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setExpandEntityReferences(false);
        LevelPack result = null;

        try (ZipFile zipfile = new ZipFile(new File(path))) {

            InputStream infoXml = null;
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Only an entry named exactly info.xml at the archive root is used.
                if ("info.xml".equals(entry.getName())) {
                    infoXml = zipfile.getInputStream(entry);
                    break;
                }
            }
            if (infoXml == null) {
                zipfile.close();
                return null;
            } else {
                DocumentBuilder docBuilder = dbf.newDocumentBuilder();
                docBuilder.setErrorHandler(new XmlErrorLogger());
                String xml = readInfoXml(infoXml, "UTF-8");
                InputStream infoXmlInput = new ByteArrayInputStream(xml.getBytes("UTF-8"));
                Document doc = docBuilder.parse(infoXmlInput);
                Element root = doc.getDocumentElement();
                // A root that wraps a levelpack element is narrowed to it; otherwise the document
                // element itself is read.
                NodeList levelpacks = root.getElementsByTagName("levelpack");
                if (levelpacks != null && levelpacks.getLength() > 0) {
                    root = (Element) levelpacks.item(0);
                }
                String levelName = null;
                String authorName = null;
                // Without a pack, rating stays 0, and theme -1 means the theme is read from the
                // XML.
                double rating = 0;
                int theme = -1;
                if (pack != null) {
                    levelName = pack.getLevelName();
                    authorName = pack.getAuthorName();
                    rating = pack.getRating();
                    theme = pack.getTheme();
                }
                String levelId = getElementText(root, "levelid");
                if (levelName == null) {
                    levelName = getElementText(root, "levelname");
                }
                if (authorName == null) {
                    authorName = getElementText(root, "authorname");
                }
                String authorId = getElementText(root, "authorid");
                if (theme == -1) {
                    theme = getIntElement(root, "theme");
                }
                // Difficulty comes from the pack whenever one is given, while theme falls back to
                // the XML only at -1.
                int difficulty = pack != null ? pack.getDifficulty() : getIntElement(root, "difficulty");
                // getIntElement throws on a missing or empty element, and the catch below then
                // leaves the result null.
                int nbrLevels = getIntElement(root, "nbrunits");
                String times = getElementText(root, "times");
                // Times are comma separated, so "12,30,45" gives {"12","30","45"}. A missing times
                // element fails here.
                result = new LevelPack(path, levelId, levelName, authorId, authorName, difficulty, nbrLevels, times.split(","), isPreloaded);
                result.setRating(rating);
                result.setTheme(theme);
                infoXml.close();
                zipfile.close();
            }
        } catch (Exception e) {
            Log.e("LevelPackLoader", e.getMessage(), e);
        }

        return result;
    }

    private static byte[] readAllBytes(InputStream input) throws IOException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

        byte[] buf = new byte[1024];
        while (true) {
            int count = input.read(buf);
            if (count == -1) {
                break;
            }

            byteOut.write(buf, 0, count);
        }

        return byteOut.toByteArray();
    }

    private static int getIntElement(Element element, String name) {
        return Integer.parseInt(getElementText(element, name));
    }
}
