package com.tencent.cgcore.network.common.kapalaiadapter;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads per-SIM ids. Each method gives null when the ids can't be read (no permission, no SIM).
 */
public class KapalaiAdapterUtil {
    private static final KapalaiAdapterUtil INSTANCE = new KapalaiAdapterUtil();

    public static KapalaiAdapterUtil getKAUInstance() {
        return INSTANCE;
    }

    public String[] getDualSimIMEIInfoMethod(Context context) {
        return getDualSimIMEIInfoNormalMethod(context);
    }

    public String[] getDualSimIMEIInfoNormalMethod(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return new String[]{tm.getImei(0), tm.getImei(1)};
        } catch (Exception e) {
            return null;
        }
    }

    public String[] getDualSimIMSIInfoMethod(Context context) {
        return getDualSimIMSIInfoNormalMethod(context);
    }

    public String[] getDualSimIMSIInfoNormalMethod(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return new String[]{tm.getSubscriberId()};
        } catch (Exception e) {
            return null;
        }
    }
}
