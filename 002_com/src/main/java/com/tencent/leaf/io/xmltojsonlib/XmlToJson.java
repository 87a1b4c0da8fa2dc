package com.tencent.leaf.io.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Turns an XML document into JSON: an element becomes an object whose attributes are the members
 * "-name" and whose child elements are members under their tag name (an array when a name occurs
 * more than once); the element's text pieces, joined and less whitespace-only ones, become its
 * value if it has neither, else the member "content".
 */
public class XmlToJson {
    private static final String CONTENT = "content";

    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    public static class Builder {
        private final InputStream inputStream;
        private final String inputEncoding;

        public Builder(InputStream inputStream, String inputEncoding) {
            this.inputStream = inputStream;
            this.inputEncoding = inputEncoding;
        }

        public XmlToJson build() {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, inputEncoding);
                Tag root = new Tag("", "xml");
                readChildren(parser, root);
                JSONObject object = new JSONObject();
                putChildren(object, root);
                return new XmlToJson(object);
            } catch (Exception e) {
                e.printStackTrace();
                return new XmlToJson(null);
            }
        }

        /** Reads the elements below the parser's position into parent until parent's end tag. */
        private void readChildren(XmlPullParser parser, Tag parent) throws Exception {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    Tag tag = new Tag(parent.getKey() + "/" + name, name);
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        Tag attr = new Tag(tag.getKey() + "/-" + parser.getAttributeName(i), "-" + parser.getAttributeName(i));
                        attr.setContent(parser.getAttributeValue(i));
                        tag.addChild(attr);
                    }
                    readChildren(parser, tag);
                    parent.addChild(tag);
                } else if (event == XmlPullParser.TEXT && !parser.isWhitespace()) {
                    parent.setContent(parent.getContent() == null ? parser.getText() : parent.getContent() + parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    return;
                }
            }
        }

        private Object toValue(Tag tag) throws JSONException {
            if (tag.getName().startsWith("-")) {
                return tag.getContent() == null ? "" : tag.getContent();
            }
            if (!tag.hasChildren()) {
                return tag.getContent() == null ? new JSONObject() : tag.getContent();
            }
            JSONObject object = new JSONObject();
            putChildren(object, tag);
            if (tag.getContent() != null) {
                object.put(CONTENT, tag.getContent());
            }
            return object;
        }

        private void putChildren(JSONObject object, Tag tag) throws JSONException {
            for (Map.Entry<String, ArrayList<Tag>> group : tag.groupChildrenByName().entrySet()) {
                ArrayList<Tag> tags = group.getValue();
                if (tags.size() == 1) {
                    object.put(group.getKey(), toValue(tags.get(0)));
                } else {
                    JSONArray array = new JSONArray();
                    for (Tag child : tags) {
                        array.put(toValue(child));
                    }
                    object.put(group.getKey(), array);
                }
            }
        }
    }

    @Override
    public String toString() {
        return json == null ? null : json.toString();
    }

    public String toFormattedString() {
        try {
            return json == null ? null : json.toString(3);
        } catch (JSONException e) {
            return null;
        }
    }
}
