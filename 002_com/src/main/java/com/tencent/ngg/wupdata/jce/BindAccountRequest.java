/*
 * Carries an account name and an unbind flag as a Jce struct. writeTo encodes account under tag 0
 * and unbind under tag 1, and readFrom decodes the same tags back into the fields. equals compares
 * both fields through JceUtil, and display and displaySimple print them through JceDisplayer.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BindAccountRequest extends JceStruct
        implements Cloneable
{
    public String account;
    public boolean unbind;

    public BindAccountRequest()
    {
        // Starts as an empty string rather than null, so a default instance has a string to write
        // under tag 0.
        this.account = "";
        // 默认不解除
        this.unbind = true;
    }

    public BindAccountRequest(String account, boolean unbind)
    {
// 设置账号名称
        this.account = account;
        this.unbind = unbind;
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public boolean getUnbind()
    {
        return unbind;
    }

    public void setUnbind(boolean unbind)
    {
        this.unbind = unbind;
    }

    @Override
    public boolean equals(Object obj)
    {
        // null and objects of any other class fail this instanceof check and give false; otherwise
        // both account and unbind must match.
        if (!(obj instanceof BindAccountRequest))
        {
            return false;
        } else
        {
            BindAccountRequest temp = (BindAccountRequest) obj;
            return JceUtil.equals(this.account, temp.account) && JceUtil.equals(this.unbind, temp.unbind);
        }
    }

    @Override
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            // The class implements Cloneable, so Object.clone copies both fields; account is an
            // immutable String, so the copy shares nothing mutable with the original.
            o = super.clone();
        } catch (CloneNotSupportedException e)
        {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        // These tag numbers must stay the same as the ones readFrom uses, or data written here
        // cannot be decoded there.
        outputStream.write(this.account, 0);
        outputStream.write(this.unbind, 1);
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        // Tag 0 is read as required, so input without an account fails to decode; tag 1 is
        // optional, and when it is absent read returns the unbind value passed in, leaving the
        // field unchanged.
        this.account = inputStream.readString(0, true);
        this.unbind = inputStream.read(this.unbind, 1, false);
    }

    @Override
    public void display(StringBuilder builder, int level)
    {
        JceDisplayer ls = new JceDisplayer(builder, level);
        ls.display(this.account, "account");
        ls.display(this.unbind, "unbind");
    }

    @Override
    public void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer ls = new JceDisplayer(builder, level);
        // The boolean says whether a separator follows the value, so only the last field passes
        // false.
        ls.displaySimple(this.account, true);
        ls.displaySimple(this.unbind, false);
    }

    public String className()
    {
        return "jce.BindAccountRequest";
    }

    public String fullClassName()
    {
        return "com.tencent.ngg.multipush.jce.BindAccountRequest";
    }
}
