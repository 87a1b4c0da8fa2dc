/*
 * Forwards action reports to one static IExperienceReport; init must run before ReportAction,
 * which calls the stored reporter directly.
 */
package com.tencent.nbf.basecore.utils;

public class ExperienceUtilsProxy {
    private static IExperienceReport sReport;

    public static void init(IExperienceReport ireport) {
        sReport = ireport;
    }

    public static void ReportAction(int key) {
        sReport.reportAction(key);
    }

    public static interface IExperienceReport {
        void reportAction(int key);
    }
}
