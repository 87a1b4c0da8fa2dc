/*
 * Holds movie ordering settings and maps them to JCE tags 0 to 5: phone, cinema, voice status and
 * pay status strings, a list of instruction strings, and a link to more instructions. Every field
 * is an object, so writeTo checks each for null and leaves that tag out, and readFrom reads all
 * six tags as optional. The instruction list is decoded against a shared static template list.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CatEyeMovieCfg
        extends JceStruct
{

    public CatEyeMovieCfg()
    {
        phone = "";
        cinema = "";
        voiceStatus = "";
        payStatus = "";
        instructions = null;
        jumpH5MoreInstructions = "";
    }

    public CatEyeMovieCfg(String phone, String cinema, String voiceStatus, String payStatus, ArrayList<String> instructions, String jumpH5MoreInstructions)
    {
        this.phone = "";
        this.cinema = "";
        this.voiceStatus = "";
        this.payStatus = "";
        this.instructions = null;
        this.jumpH5MoreInstructions = "";
        // Replaces the defaults; the instructions list is stored as the caller's own reference, so
        // later changes the caller makes to it show up in this object.
        this.phone = phone;
        this.cinema = cinema;
        this.voiceStatus = voiceStatus;
        this.payStatus = payStatus;
        this.instructions = instructions;
        this.jumpH5MoreInstructions = jumpH5MoreInstructions;
    }

    public void writeTo(JceOutputStream stream)
    {
        if (phone != null)
        {
            stream.write(phone, 0);
        }
        if (cinema != null)
        {
            stream.write(cinema, 1);
        }
        if (voiceStatus != null)
        {
            stream.write(voiceStatus, 2);
        }
        if (payStatus != null)
        {
            stream.write(payStatus, 3);
        }
        if (instructions != null)
        {
            stream.write(instructions, 4);
        }
        if (jumpH5MoreInstructions != null)
        {
            stream.write(jumpH5MoreInstructions, 5);
        }
    }

    public void readFrom(JceInputStream stream)
    {
        phone = stream.readString(0, false);
        cinema = stream.readString(1, false);
        voiceStatus = stream.readString(2, false);
        payStatus = stream.readString(3, false);
        // instructionsCache holds one string element as the element type template for tag 4; the
        // cast to ArrayList is unchecked.
        instructions = (ArrayList)stream.read(instructionsCache, 4, false);
        jumpH5MoreInstructions = stream.readString(5, false);
    }

    public String phone;
    public String cinema;
    public String voiceStatus;
    public String payStatus;
    public ArrayList<String> instructions;
    public String jumpH5MoreInstructions;
    static ArrayList<String> instructionsCache;
    private static final long serialVersionUID = 0L;

    static
    {
        instructionsCache = new ArrayList<>();
        instructionsCache.add("");
    }
}
