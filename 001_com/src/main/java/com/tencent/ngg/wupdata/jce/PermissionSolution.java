/*
 * Describes one permission solution as JCE fields: type and template numbers, package name and
 * version, page class, action, uri, a string-to-string parameter map, and two string lists of
 * guide texts and guide picture URLs. Every tag from 0 to 9 is optional on read, and an absent
 * numeric tag leaves its field at the current value. readFrom and writeTo must keep one tag per
 * field for the data to round-trip.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PermissionSolution extends JceStruct {

    static Map<String, String> cache_params;
    static ArrayList<String> cache_guideText;
    static ArrayList<String> cache_guidePicUrl;
    public int types = 0;
    public String pkgName = "";
    public int pkgVersion = 0;
    public String pageClass = "";
    public String action = "";
    public String uri = "";
    public Map<String, String> params = null;
    public int guideTemplate = 0;
    public ArrayList<String> guideText = null;
    public ArrayList<String> guidePicUrl = null;

    public PermissionSolution() {
    }

    public PermissionSolution(int types, String pkgName, int pkgVersion, String pageClass, String action, String uri, Map<String, String> params, int guideTemplate, ArrayList<String> guideText, ArrayList<String> guidePicUrl) {

        this.types = types;
        this.pkgName = pkgName;
        this.pkgVersion = pkgVersion;
        this.pageClass = pageClass;
        this.action = action;
        this.uri = uri;
        this.params = params;
        this.guideTemplate = guideTemplate;
        this.guideText = guideText;
        this.guidePicUrl = guidePicUrl;
    }

    public void readFrom(JceInputStream stream) {
        this.types = stream.read(this.types, 0, false);
        this.pkgName = stream.readString(1, false);
        this.pkgVersion = stream.read(this.pkgVersion, 2, false);
        this.pageClass = stream.readString(3, false);
        this.action = stream.readString(4, false);
        this.uri = stream.readString(5, false);
        this.params = (Map) stream.read(cache_params, 6, false);
        this.guideTemplate = stream.read(this.guideTemplate, 7, false);
        this.guideText = (ArrayList) stream.read(cache_guideText, 8, false);
        this.guidePicUrl = (ArrayList) stream.read(cache_guidePicUrl, 9, false);
    }

    public void writeTo(JceOutputStream stream) {
        // types, pkgVersion and guideTemplate are written even at zero, so output from this writer
        // always contains tags 0, 2 and 7. Strings, the map and the lists are skipped when null.
        stream.write(this.types, 0);
        if (this.pkgName != null) {
            stream.write(this.pkgName, 1);
        }

        stream.write(this.pkgVersion, 2);
        if (this.pageClass != null) {
            stream.write(this.pageClass, 3);
        }

        if (this.action != null) {
            stream.write(this.action, 4);
        }

        if (this.uri != null) {
            stream.write(this.uri, 5);
        }

        if (this.params != null) {
            stream.write(this.params, 6);
        }

        stream.write(this.guideTemplate, 7);
        if (this.guideText != null) {
            stream.write(this.guideText, 8);
        }

        if (this.guidePicUrl != null) {
            stream.write(this.guidePicUrl, 9);
        }
    }

    static {

        // Each prototype holds one placeholder element so the reader can see the String types of
        // map keys, map values and list elements. The static block runs once, when the class is
        // initialised.
        cache_params = new HashMap();
        cache_params.put("", "");
        cache_guideText = new ArrayList();
        cache_guideText.add("");
        cache_guidePicUrl = new ArrayList();
        cache_guidePicUrl.add("");
    }
}
