package com.tencent.nbf.robot.ava.progress;

import com.tencent.nbf.basecore.utils.ExperienceUtilsProxy;

/**
 * What basecore's ExperienceUtilsProxy reports task actions through: it hands each action to
 * ExperienceReporter, which sends it and shows the experience gained.
 */
public class ExperienceUtilsImpl implements ExperienceUtilsProxy.IExperienceReport {

    private final ExperienceReporter reporter = new ExperienceReporter();

    @Override
    public void reportAction(int key) {
        reporter.reportAction(key);
    }
}
