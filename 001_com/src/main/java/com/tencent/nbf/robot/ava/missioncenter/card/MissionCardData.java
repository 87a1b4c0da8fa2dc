/*
 * Holds the values a mission center card reads. The type is fixed at construction; the other
 * fields are public, filled in afterwards and grouped by the card that uses them.
 */
package com.tencent.nbf.robot.ava.missioncenter.card;

import com.tencent.nbf.robot.ava.protocol.jce.TaskExplain;

public class MissionCardData {

    public int type;
    // {@link HowToDoCard}
    public TaskExplain explain;
    // {@link SignInCard}
    public int signInDays = 0;
    public int maxSignInDays = -1;
    public boolean finished = false;
    // {@link ReceivedSuccessCard}
    public String expText = "";
    public int rewardType = -1;

    public MissionCardData(int type) {
        this.type = type;
    }
}
