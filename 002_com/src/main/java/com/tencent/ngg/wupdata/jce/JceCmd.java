/*
 * Defines a fixed set of commands in an enum-like pattern. Each int constant gives a command
 * number, and the matching JceCmd instance pairs that number with its name. Every instance
 * registers itself from its constructor in the private 22-slot values array, and the two convert
 * methods scan that array to map a number or a name back to its instance. In static initialisation
 * order the array must be created before any instance.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class JceCmd implements Serializable {
	public static final int				_Empty					= 0;

	public static final int				_GetSettings			= 1;

	public static final int				_CheckUpdate			= 2;

	public static final int				_StatReport				= 3;

	public static final int				_DyeLogReport			= 4;

	public static final int				_Handshake				= 5;

	public static final int				_GetDyLayout			= 6;

	public static final int				_GetUserInfo			= 7;

	public static final int				_CheckInviteCodeNGG		= 8;

	public static final int				_GetInviteCodeNGG		= 9;

	public static final int				_GetRegistrationCodeNGG	= 10;

	public static final int				_UniTransport			= 11;

	public static final int				_BindAlias				= 12;

	public static final int				_BindAccount			= 13;

	public static final int				_BindVendorDeviceToken	= 14;

	public static final int				_GetLBSInfo				= 15;

	public static final int				_GetPermissionSolution	= 16;

	public static final int				_PluginUpdate			= 17;

	public static final int				_CheckResource			= 18;

	public static final int				_SendLinkageCommand		= 19;

	public static final int				_SyncLinkageCommand		= 20;

	/**
	 * No command number 21 is defined, so the numbers run 0 to 20 and then 22.
	 */
	public static final int				_NearbyComm				= 22;

	/**
	 * value definition.
	 */
	private static JceCmd[]	values	= new JceCmd[22];

	// definition of constants
	public static final JceCmd			Empty					= new JceCmd(_Empty, 0, "Empty");

	public static final JceCmd			GetSettings				= new JceCmd(_GetSettings, 1, "GetSettings");

	public static final JceCmd			CheckUpdate				= new JceCmd(_CheckUpdate, 2, "CheckUpdate");

	public static final JceCmd			StatReport				= new JceCmd(_StatReport, 3, "StatReport");

	public static final JceCmd			DyeLogReport			= new JceCmd(_DyeLogReport, 4, "DyeLogReport");

	public static final JceCmd			Handshake				= new JceCmd(_Handshake, 5, "Handshake");

	public static final JceCmd			GetDyLayout				= new JceCmd(_GetDyLayout, 6, "GetDyLayout");

	public static final JceCmd			GetUserInfo				= new JceCmd(_GetUserInfo, 7, "GetUserInfo");

	public static final JceCmd			CheckInviteCodeNGG		= new JceCmd(_CheckInviteCodeNGG, 8, "CheckInviteCodeNGG");

	public static final JceCmd			GetInviteCodeNGG		= new JceCmd(_GetInviteCodeNGG, 9, "GetInviteCodeNGG");

	public static final JceCmd			GetRegistrationCodeNGG	= new JceCmd(_GetRegistrationCodeNGG, 10,
																		"GetRegistrationCodeNGG");

	public static final JceCmd			UniTransport			= new JceCmd(_UniTransport, 11, "UniTransport");

	public static final JceCmd			BindAlias				= new JceCmd(_BindAlias, 12, "BindAlias");

	public static final JceCmd			BindAccount				= new JceCmd(_BindAccount, 13, "BindAccount");

	public static final JceCmd			BindVendorDeviceToken	= new JceCmd(_BindVendorDeviceToken, 14,
																		"BindVendorDeviceToken");

	public static final JceCmd			GetLBSInfo				= new JceCmd(_GetLBSInfo, 15, "GetLBSInfo");

	public static final JceCmd			GetPermissionSolution	= new JceCmd(_GetPermissionSolution, 16,
																		"GetPermissionSolution");

	public static final JceCmd			PluginUpdate			= new JceCmd(_PluginUpdate, 17, "PluginUpdate");

	public static final JceCmd			CheckResource			= new JceCmd(_CheckResource, 18, "CheckResource");

	public static final JceCmd			SendLinkageCommand		= new JceCmd(_SendLinkageCommand, 19, "SendLinkageCommand");

	public static final JceCmd			SyncLinkageCommand		= new JceCmd(_SyncLinkageCommand, 20, "SyncLinkageCommand");

	// array slot 21, command value 22
	public static final JceCmd			NearbyComm				= new JceCmd(21, 22, "NearbyComm");

	// type value
	private int							value;

	// type description
	private String						text	= new String();

	// constructor
	private JceCmd(int j, int value, String s) {
		// The slot and the command number are separate arguments. A slot of 22 or more throws
		// ArrayIndexOutOfBoundsException, so a new constant needs a larger array first.
		this.text = s;
		this.value = value;
		values[j] = this;
	}

	// type value
	public int value() {
		// Returns the command number, not the array slot.
		return this.value;
	}

	// get string desc
	public String toString() {
		// Returns the name given at construction, which convert(String) uses for its lookup.
		return this.text;
	}

	// convert value to instance
	public static JceCmd convert(int value) {
		// Linear scan over all 22 slots, each of which is filled by exactly one constant. For
		// example, convert(22) reaches slot 21 and returns NearbyComm, while convert(21) or any
		// other unknown number returns null.
		for (int i = 0; i < values.length; i++) {
			if (values[i].value() == value) {
				return values[i];
			}
		}
		return null;
	}

	// convert string to instance
	public static JceCmd convert(String s) {
		// Matches the exact, case-sensitive name: "Handshake" gives the constant with value 5,
		// while "handshake" gives null. A null argument also gives null, because equals(null) is
		// false.
		for (int i = 0; i < values.length; i++) {
			if (values[i].toString().equals(s)) {
				return values[i];
			}
		}
		return null;
	}

}
