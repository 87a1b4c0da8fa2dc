/*
 * Models five bind-device outcomes as fixed singleton objects, each pairing an int code with its
 * name in a hand-written enum style. The private constructor files every instance into the static
 * __values table at its given slot, and the two convert methods scan that table to turn a code or
 * a name back into the instance. Success is 0 and each failure step has a negative code.
 */
package com.tencent.nbf.basecore.jce;

import java.io.Serializable;

public final class BindDeviceFailedStep implements Serializable
{
	 public static final int _Bind_Device_Success = 0;
	
	 public static final int _Bind_Device_Failed_Step_GetCode = -1;
	
	 public static final int _Bind_Device_Failed_Step_SendCode = -2;
	
	 public static final int _Bind_Device_Failed_Step_Timeout = -3;

	 public static final int _Bind_Device_Failed_Step_NoWiFi = -4;

    /**
     * Has to stay declared above the constants, since static initializers run in text order and
     * every constructor writes into it; the length must equal the number of constants because
     * convert reads every slot.
     */
    private static BindDeviceFailedStep[] __values = new BindDeviceFailedStep[5];
	
	 public static final BindDeviceFailedStep Bind_Device_Success = new BindDeviceFailedStep(0,_Bind_Device_Success,"Bind_Device_Success");
	
	 public static final BindDeviceFailedStep Bind_Device_Failed_Step_GetCode = new BindDeviceFailedStep(1,_Bind_Device_Failed_Step_GetCode,"Bind_Device_Failed_Step_GetCode");
	
	 public static final BindDeviceFailedStep Bind_Device_Failed_Step_SendCode = new BindDeviceFailedStep(2,_Bind_Device_Failed_Step_SendCode,"Bind_Device_Failed_Step_SendCode");
	
	 public static final BindDeviceFailedStep Bind_Device_Failed_Step_Timeout = new BindDeviceFailedStep(3,_Bind_Device_Failed_Step_Timeout,"Bind_Device_Failed_Step_Timeout");

	 public static final BindDeviceFailedStep Bind_Device_Failed_Step_NoWiFi = new BindDeviceFailedStep(4,_Bind_Device_Failed_Step_NoWiFi,"Bind_Device_Failed_Step_NoWiFi");

    public String toString()
    {
        return __T;
    }
    public int value()
    {
        return __value;
    }
    /**
     * For example convert(-3) returns Bind_Device_Failed_Step_Timeout, and a code outside 0 to -4
     * returns null.
     */
    public static BindDeviceFailedStep convert(int value)
    {
        for ( int i = 0; i < __values.length; i ++ )
        {
            if ( __values[i].value() == value )
            {
                return __values[i];
            }
        }
        return null;
    }

    public static BindDeviceFailedStep convert(String T)
    {
        for ( int i = 0; i < __values.length; i ++ )
        {
            if ( __values[i].toString().equals(T) )
            {
                return __values[i];
            }
        }
        return null;
    }

    private BindDeviceFailedStep(int index, int value, String T)
    {
        __T = T;
        __value = value;
        __values[index] = this;
    }

   
    private String __T = new String();

    private int __value;
}
