package com.tencent.leaf.io.xmltojsonlib;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Stores a tag from an XML document.
 */

public class Tag {

    /**
     * Children are kept in the order they were added.
     */
    private ArrayList<Tag> children = new ArrayList<>();
    private String content;
    private String name;
    private String key;

    /**
     * Instantiate a Tag.
     * @param key the key of the Tag
     * @param name the name of the Tag
     */
    Tag(String key, String name) {
        this.key = key;
        this.name = name;
    }

    /**
     * Add a child to the Tag.
     * @param child the child tag to add
     */
    void addChild(Tag child) {
        this.children.add(child);
    }

    /**
     * Set the tag's content.
     * @param content the string content of the tag
     */
    void setContent(String content) {
        // only set the content if it is not made up of spaces and newlines only
        boolean setContent = false;
        // Only spaces and newlines count as blank. Tabs and carriage returns count as content, so
        // "\r\n" is kept.
        if (content != null) {
            for (int i = 0; i < content.length(); i++) {
                char b = content.charAt(i);
                if (b != ' ' && b != '\n') {
                    setContent = true;
                    break;
                }
            }
        }

        // Null or blank input leaves earlier content unchanged rather than clearing it.
        if (setContent) {
            this.content = content;
        }
    }

    /**
     * @return the name of the Tag
     */
    String getName() {
        return this.name;
    }

    /**
     * @return the content of the Tag
     */
    String getContent() {
        return this.content;
    }

    /**
     * @return true if the Tag has children, false otherwise
     */
    boolean hasChildren() {
        return this.children.size() > 0;
    }

    /**
     * Generates a map of the Tag's children grouped by tag name.
     * @return map of Tags grouped by tag name
     */
    LinkedHashMap<String, ArrayList<Tag>> groupChildrenByName() {
        // Insertion order keeps the groups in the order each name first appears, and each list
        // keeps the children in document order.
        LinkedHashMap<String, ArrayList<Tag>> tags = new LinkedHashMap<>();
        for (Tag tag : this.children) {
            String tagName = tag.getName();
            ArrayList<Tag> tagList = tags.get(tagName);
            if (tagList == null) {
                tagList = new ArrayList<>();
                tags.put(tagName, tagList);
            }

            tagList.add(tag);
        }

        return tags;
    }

    String getKey() {
        return key;
    }

    /**
     * @return String representation of the Tag
     */
    @Override
    public String toString() {
        return "Tag: " + this.name + ", " + this.children.size() + " children, Content: " + this.content;
    }
}
