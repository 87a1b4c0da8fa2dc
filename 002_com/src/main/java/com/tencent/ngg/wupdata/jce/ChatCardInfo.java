/*
 * Carries a card type number and the card's raw bytes as a Jce struct. writeTo puts cardType under
 * tag 0 and writes cardData under tag 1 only when it is non-null. readFrom requires tag 0 and
 * treats tag 1 as optional. equals compares both fields through JceUtil, and the display methods
 * print them through JceDisplayer.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ChatCardInfo extends JceStruct
        implements Cloneable
{
    /**
     * A one-byte sample array, built once in the static block, that tells the stream tag 1 holds a
     * byte array.
     */
    static byte[] cache_cardData;
    public int cardType;
    public byte[] cardData;

    static
    {
        cache_cardData = new byte[1];
        cache_cardData[0] = 0;
    }

    public ChatCardInfo()
    {
        this.cardType = 0;
        // With cardData null, writeTo omits tag 1, so a default instance encodes only the card
        // type.
        this.cardData = null;
    }

    public ChatCardInfo(int cardType, byte[] cardData)
    {
        this.cardType = cardType;
        this.cardData = cardData;
    }

    public int getCardType()
    {
        return this.cardType;
    }

    public void setCardType(int cardType)
    {
        this.cardType = cardType;
    }

    public byte[] getCardData()
    {
        return this.cardData;
    }

    public void setCardData(byte[] cardData)
    {
        this.cardData = cardData;
    }

    public boolean equals(Object object)
    {
        if (!(object instanceof ChatCardInfo))
            return false;
        ChatCardInfo chatCardInfo = (ChatCardInfo)object;
        // Both cardType and cardData must match; null and other classes give false.
        return (JceUtil.equals(this.cardType, chatCardInfo.cardType)) && (JceUtil.equals(this.cardData, chatCardInfo.cardData));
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
            // Object.clone copies fields one by one, so the clone and the original share the same
            // cardData array, and changing its bytes through one shows in the other.
            cloned = super.clone();
        }
        catch (CloneNotSupportedException exception)
        {
        }
        return cloned;
    }

    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(this.cardType, 0);
        // Skipping a null array leaves tag 1 absent, which readFrom accepts because it reads that
        // tag as optional.
        if (this.cardData != null)
            outputStream.write(this.cardData, 1);
    }

    public void readFrom(JceInputStream inputStream)
    {
        // Tag 0 is required, so input without a card type fails to decode.
        this.cardType = inputStream.read(this.cardType, 0, true);
        this.cardData = ((byte[])inputStream.read(cache_cardData, 1, false));
    }

    public void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.cardType, "cardType");
        displayer.display(this.cardData, "cardData");
    }

    public void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        // The first value is followed by a separator and the last is not.
        displayer.displaySimple(this.cardType, true);
        displayer.displaySimple(this.cardData, false);
    }

    public String className()
    {
        return "bot.ChatCardInfo";
    }

    public String fullClassName()
    {
        return "com.tencent.ngg.wupdata.jce.bot.ChatCardInfo";
    }
}
