package com.tencent.ngg.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Reflective calls to an object's methods. */
public class ReflectTest {

    static class Target {
        private String m(String s) {
            return "string";
        }

        private String m(Integer i) {
            return "integer";
        }
    }

    @Test
    public void callPicksTheOverloadThatFitsTheArguments() {
        Reflect target = Reflect.wrapObject(new Target());
        assertEquals("string", target.call("m", "a").unwrap());
        assertEquals("integer", target.call("m", 1).unwrap());
    }
}
