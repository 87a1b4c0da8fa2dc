/*
 * Holds the fields of one report: source scene, scene, slot split, position, status and extra
 * data. The three-argument constructor leaves the last three null, and the six-argument one chains
 * to it before setting them.
 */
package com.tencent.nbf.basecore.leaf.fragment;

/**
 * 上报的统计信息
 */
public class StatInfo {
    public String sourceScene;
    public String scene;
    public String slotSplit;
    public String position;
    public String status;

    // 上报的模块的详细数据
    public String extraData;

    public StatInfo(String sourceScene, String scene, String slotSplit) {
        this.sourceScene = sourceScene;
        this.scene = scene;
        this.slotSplit = slotSplit;
    }

    public StatInfo(String sourceScene, String scene, String slotSplit, String position,
            String status, String extraData) {
        this(sourceScene, scene, slotSplit);
        this.position = position;
        this.status = status;
        this.extraData = extraData;
    }
}
