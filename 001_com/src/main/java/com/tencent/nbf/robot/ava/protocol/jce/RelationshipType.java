/*
 * Defines eight relationship kinds as fixed singleton instances, each holding a wire int and its
 * constant name. A shared static table is filled by the private constructor during class
 * initialization. The two convert methods map an int value or a name back to its instance by
 * scanning that table from slot 0.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class RelationshipType
    implements Serializable
{

    public int value()
    {
        return __value;
    }

    public String toString()
    {
        return __T;
    }

    public static RelationshipType convert(int ivalue)
    {
        // Here each value equals its slot, 0 to 7, but the scan compares value() rather than
        // indexing. So convert(5) returns RELATION_GAYFRIEND by matching its value.
        for(int i = 0; i < __values.length; i++)
        {
            if(__values[i].value() == ivalue)
            {
                return __values[i];
            }
        }

        // A value outside 0 to 7 returns null, or throws AssertionError if assertions are enabled.
        assert false;
        return null;
    }

    public static RelationshipType convert(String ivalue)
    {
        for(int i = 0; i < __values.length; i++)
        {
            // Matching is exact and case-sensitive on the constant name. A null argument matches
            // nothing, because equals(null) is false.
            if(__values[i].toString().equals(ivalue))
            {
                return __values[i];
            }
        }

        assert false;
        return null;
    }

    private RelationshipType(int index, int ivalue, String s)
    {
        __T = s;
        __value = ivalue;
        __values[index] = this;
    }

    public static final int _RELATION_DEAR = 0;

    public static final int _RELATION_BF = 1;

    public static final int _RELATION_GF = 2;

    public static final int _RELATION_SON = 3;

    public static final int _RELATION_DAUGHTER = 4;

    public static final int _RELATION_GAYFRIEND = 5;

    public static final int _RELATION_FATHER = 6;

    public static final int _RELATION_MOTHER = 7;

    // Must be initialized before the instances below, whose constructors register into it
    private static RelationshipType[] __values = new RelationshipType[8];

    public static final RelationshipType RELATION_DEAR = new RelationshipType(0, _RELATION_DEAR, "RELATION_DEAR");

    public static final RelationshipType RELATION_BF = new RelationshipType(1, _RELATION_BF, "RELATION_BF");

    public static final RelationshipType RELATION_GF = new RelationshipType(2, _RELATION_GF, "RELATION_GF");

    public static final RelationshipType RELATION_SON = new RelationshipType(3, _RELATION_SON, "RELATION_SON");

    public static final RelationshipType RELATION_DAUGHTER = new RelationshipType(4, _RELATION_DAUGHTER, "RELATION_DAUGHTER");

    public static final RelationshipType RELATION_GAYFRIEND = new RelationshipType(5, _RELATION_GAYFRIEND, "RELATION_GAYFRIEND");

    public static final RelationshipType RELATION_FATHER = new RelationshipType(6, _RELATION_FATHER, "RELATION_FATHER");

    public static final RelationshipType RELATION_MOTHER = new RelationshipType(7, _RELATION_MOTHER, "RELATION_MOTHER");

    private int __value;
    private String __T = new String();
}
