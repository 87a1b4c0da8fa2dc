/*
 * Carries a login ticket as a type byte plus opaque bytes and parcels both. It converts itself
 * into a Jce Ticket, and it decodes a Ticket's bytes into the Jce ticket struct that matches its
 * type.
 */
package com.tencent.ngg.api.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.Ticket;
import com.tencent.ngg.wupdata.jce.TicketQQOAuth2;
import com.tencent.ngg.wupdata.jce.TicketWXOAuth2;
import com.tencent.ngg.wupdata.jce.TicketWXOAuth2Code;

/**
 * NGG网络请求票据
 *
 */

public class NetWorkTicket implements Parcelable {

    public byte type = 0;
    public byte[] value = null;

    public NetWorkTicket() {
    }

    /**
     * createByteArray returns null when the written value was null, matching writeByteArray.
     */
    protected NetWorkTicket(Parcel in) {
        type = in.readByte();
        value = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(type);
        dest.writeByteArray(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetWorkTicket> CREATOR = new Creator<NetWorkTicket>() {
        @Override
        public NetWorkTicket createFromParcel(Parcel in) {
            return new NetWorkTicket(in);
        }

        @Override
        public NetWorkTicket[] newArray(int size) {
            return new NetWorkTicket[size];
        }
    };

    public Ticket toTicket() {
        return new Ticket(type, value);
    }

    /**
     * Returns null for a null ticket or for a type other than 2, 3 or 4. Otherwise it decodes
     * value with the class for that type; for example, type 3 gives a TicketWXOAuth2Code.
     */
    public static JceStruct toJceStruct(Ticket ticket) {
        if (ticket == null) {
            return null;
        }
        JceStruct obj = null;
        switch (ticket.type) {
            case 2:
                obj = JceCodec.decodeStruct(ticket.value, TicketWXOAuth2.class);
                break;
            case 3:
                obj = JceCodec.decodeStruct(ticket.value, TicketWXOAuth2Code.class);
                break;
            case 4:
                obj = JceCodec.decodeStruct(ticket.value, TicketQQOAuth2.class);
                break;
        }
        return obj;
    }
}
