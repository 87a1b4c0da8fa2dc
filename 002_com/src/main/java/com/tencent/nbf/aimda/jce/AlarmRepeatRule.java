/*
 * Holds seven integer rule lists, one per time unit from year to second, and converts them to and
 * from the JCE tagged binary format at tags 0 to 6. writeTo, readFrom, display and displaySimple
 * all walk the fields in the same order. Equality compares every list, hashing returns a constant,
 * and cloning shares list references.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Collection;

public final class AlarmRepeatRule extends JceStruct implements Cloneable {

    /**
     * Static templates, shared by all instances, that readFrom passes to the stream so each tag
     * decodes as a list of Integer.
     */
    static ArrayList<Integer> cache_yearRules;
    static ArrayList<Integer> cache_monthRules;
    static ArrayList<Integer> cache_weekRules;
    static ArrayList<Integer> cache_dayRules;
    static ArrayList<Integer> cache_hourRules;
    static ArrayList<Integer> cache_miniteRules;
    static ArrayList<Integer> cache_secondRules;
    /**
     * A null list is not written at all; the lists are also exposed directly as public fields.
     */
    public ArrayList<Integer> yearRules = null;

    public ArrayList<Integer> monthRules = null;

    public ArrayList<Integer> weekRules = null;

    public ArrayList<Integer> dayRules = null;

    public ArrayList<Integer> hourRules = null;

    public ArrayList<Integer> miniteRules = null;

    public ArrayList<Integer> secondRules = null;

    public AlarmRepeatRule() {

    }

    /**
     * Stores the caller's lists without copying, so later changes to those lists show through this
     * object.
     */
    public AlarmRepeatRule(ArrayList<Integer> yearRules, ArrayList<Integer> monthRules, ArrayList<Integer> weekRules, ArrayList<Integer> dayRules, ArrayList<Integer> hourRules, ArrayList<Integer> miniteRules, ArrayList<Integer> secondRules) {
        this.yearRules = yearRules;
        this.monthRules = monthRules;
        this.weekRules = weekRules;
        this.dayRules = dayRules;
        this.hourRules = hourRules;
        this.miniteRules = miniteRules;
        this.secondRules = secondRules;
    }

    /**
     * Getters and setters pass the list references themselves, not copies.
     */
    public ArrayList<Integer> getYearRules() {
        return this.yearRules;
    }

    public void setYearRules(ArrayList<Integer> yearRules) {
        this.yearRules = yearRules;
    }

    public ArrayList<Integer> getMonthRules() {
        return this.monthRules;
    }

    public void setMonthRules(ArrayList<Integer> monthRules) {
        this.monthRules = monthRules;
    }

    public ArrayList<Integer> getWeekRules() {
        return this.weekRules;
    }

    public void setWeekRules(ArrayList<Integer> weekRules) {
        this.weekRules = weekRules;
    }

    public ArrayList<Integer> getDayRules() {
        return this.dayRules;
    }

    public void setDayRules(ArrayList<Integer> dayRules) {
        this.dayRules = dayRules;
    }

    public ArrayList<Integer> getHourRules() {
        return this.hourRules;
    }

    public void setHourRules(ArrayList<Integer> hourRules) {
        this.hourRules = hourRules;
    }

    public ArrayList<Integer> getMiniteRules() {
        return this.miniteRules;
    }

    public void setMiniteRules(ArrayList<Integer> miniteRules) {
        this.miniteRules = miniteRules;
    }

    public ArrayList<Integer> getSecondRules() {
        return this.secondRules;
    }

    public void setSecondRules(ArrayList<Integer> secondRules) {
        this.secondRules = secondRules;
    }

    /**
     * True only for another AlarmRepeatRule whose seven lists all match through JceUtil.equals;
     * null or another type gives false, and the && chain stops at the first difference.
     */
    public boolean equals(Object otherObj) {
        if (!(otherObj instanceof AlarmRepeatRule)) {
            return false;
        } else {
            AlarmRepeatRule other = (AlarmRepeatRule) otherObj;
            return JceUtil.equals(this.yearRules, other.yearRules) && JceUtil.equals(this.monthRules, other.monthRules) && JceUtil.equals(this.weekRules, other.weekRules) && JceUtil.equals(this.dayRules, other.dayRules) && JceUtil.equals(this.hourRules, other.hourRules) && JceUtil.equals(this.miniteRules, other.miniteRules) && JceUtil.equals(this.secondRules, other.secondRules);
        }
    }

    /**
     * Every call prints a stack trace and returns 0, so all instances share one hash value, which
     * is still consistent with equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Because the class implements Cloneable, super.clone does not throw here; the copy is
     * shallow, so original and clone share the same seven lists.
     */
    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    static {
        // Each template holds one Integer 0 only as a sample of the element type for the decoder.
        cache_yearRules = new ArrayList();
        Integer value = 0;
        cache_yearRules.add(value);
        cache_monthRules = new ArrayList();
        value = 0;
        cache_monthRules.add(value);
        cache_weekRules = new ArrayList();
        value = 0;
        cache_weekRules.add(value);
        cache_dayRules = new ArrayList();
        value = 0;
        cache_dayRules.add(value);
        cache_hourRules = new ArrayList();
        value = 0;
        cache_hourRules.add(value);
        cache_miniteRules = new ArrayList();
        value = 0;
        cache_miniteRules.add(value);
        cache_secondRules = new ArrayList();
        value = 0;
        cache_secondRules.add(value);
    }

    /**
     * Each list goes to its own tag and null lists are skipped, so a rule with only hourRules set
     * writes tag 4 alone.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.yearRules) {
            _os.write((Collection) this.yearRules, 0);
        }

        if (null != this.monthRules) {
            _os.write((Collection) this.monthRules, 1);
        }

        if (null != this.weekRules) {
            _os.write((Collection) this.weekRules, 2);
        }

        if (null != this.dayRules) {
            _os.write((Collection) this.dayRules, 3);
        }

        if (null != this.hourRules) {
            _os.write((Collection) this.hourRules, 4);
        }

        if (null != this.miniteRules) {
            _os.write((Collection) this.miniteRules, 5);
        }

        if (null != this.secondRules) {
            _os.write((Collection) this.secondRules, 6);
        }

    }

    /**
     * Tag numbers must match writeTo; each read is optional, so absent tags do not fail the
     * decode.
     */
    public void readFrom(JceInputStream _is) {
        this.yearRules = (ArrayList) _is.read(cache_yearRules, 0, false);
        this.monthRules = (ArrayList) _is.read(cache_monthRules, 1, false);
        this.weekRules = (ArrayList) _is.read(cache_weekRules, 2, false);
        this.dayRules = (ArrayList) _is.read(cache_dayRules, 3, false);
        this.hourRules = (ArrayList) _is.read(cache_hourRules, 4, false);
        this.miniteRules = (ArrayList) _is.read(cache_miniteRules, 5, false);
        this.secondRules = (ArrayList) _is.read(cache_secondRules, 6, false);
    }

    /**
     * Appends every field with its name at the given nesting level, for readable debug output.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.yearRules, "yearRules");
        _ds.display(this.monthRules, "monthRules");
        _ds.display(this.weekRules, "weekRules");
        _ds.display(this.dayRules, "dayRules");
        _ds.display(this.hourRules, "hourRules");
        _ds.display(this.miniteRules, "miniteRules");
        _ds.display(this.secondRules, "secondRules");
    }

    /**
     * Appends values without names; the flag is true for every field but secondRules, the last
     * one.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.yearRules, true);
        _ds.displaySimple(this.monthRules, true);
        _ds.displaySimple(this.weekRules, true);
        _ds.displaySimple(this.dayRules, true);
        _ds.displaySimple(this.hourRules, true);
        _ds.displaySimple(this.miniteRules, true);
        _ds.displaySimple(this.secondRules, false);
    }

    /**
     * Short JCE type name; fullClassName gives the package-qualified one.
     */
    public String className() {
        return "jce.AlarmRepeatRule";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.AlarmRepeatRule";
    }

    /**
     * Lists print through ArrayList.toString, so a list of 9 and 30 shows as [9, 30] and a null
     * list shows as null.
     */
    public String toString() {
        return "AlarmRepeatRule{yearRules=" + this.yearRules + ", monthRules=" + this.monthRules + ", weekRules=" + this.weekRules + ", dayRules=" + this.dayRules + ", hourRules=" + this.hourRules + ", miniteRules=" + this.miniteRules + ", secondRules=" + this.secondRules + '}';
    }
}
