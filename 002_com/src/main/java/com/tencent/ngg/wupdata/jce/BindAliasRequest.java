/*
 * Carries an alias and an unbind flag as a Jce struct. writeTo puts alias under tag 0 and unbind
 * under tag 1, and readFrom reads those tags back. equals compares both fields, and display and
 * displaySimple print them for debugging.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BindAliasRequest extends JceStruct implements Cloneable
{
    /**
     * The field initializers give a default instance an empty alias and unbind set to true; the
     * empty no-arg constructor relies on them.
     */
    public String alias = "";
    public boolean unbind = true;

    public BindAliasRequest()
    {
    }

    public BindAliasRequest(String alias, boolean unbind)
    {
        this.alias = alias;
        this.unbind = unbind;
    }

    public String getAlias()
    {
        return this.alias;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public boolean getUnbind()
    {
        return this.unbind;
    }

    public void setUnbind(boolean unbind)
    {
        this.unbind = unbind;
    }

    public boolean equals(Object obj)
    {
        // null and objects of other classes fail the instanceof test and give false.
        if (!(obj instanceof BindAliasRequest))
            return false;


        BindAliasRequest request = (BindAliasRequest)obj;
        return (JceUtil.equals(this.alias, request.alias)) && (JceUtil.equals(this.unbind, request.unbind));
    }


    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object cloned = null;
        try
        {
            // Because the class implements Cloneable, Object.clone returns a field-by-field copy;
            // alias is an immutable String, so nothing mutable is shared.
            cloned = super.clone();
        }
        catch (CloneNotSupportedException exception)
        {
        }
        return cloned;
    }

    public void writeTo(JceOutputStream outputStream)
    {
        // Tag numbers must match readFrom; renumbering breaks decoding of previously written data.
        outputStream.write(this.alias, 0);
        outputStream.write(this.unbind, 1);
    }

    public void readFrom(JceInputStream inputStream)
    {
        // The alias tag is required, so its absence fails decoding; when tag 1 is missing, read
        // returns the unbind value passed in, so the field keeps its current value.
        this.alias = inputStream.readString(0, true);
        this.unbind = inputStream.read(this.unbind, 1, false);
    }

    public void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.alias, "alias");
        displayer.display(this.unbind, "unbind");
    }

    public void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        // true adds a separator after alias; the last field passes false.
        displayer.displaySimple(this.alias, true);
        displayer.displaySimple(this.unbind, false);
    }

    public String className()
    {
        return "jce.BindAliasRequest";
    }

    public String fullClassName()
    {
        return "com.tencent.ngg.multipush.jce.BindAliasRequest";
    }
}
