/*
 * Carries one answer submission as a tagged binary struct: the question-set ID goes under tag 0
 * and the list of AIQuestionAnswer items under tag 1. writeTo and readFrom must keep these tag
 * numbers in step, and readFrom treats both tags as required, so a stream lacking either fails to
 * decode.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

//提交答案的请求
public final class SubmitAIQuestionRequest extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    //问题集ID,用于标识这一套问题
    public String questionSuitId = "";
    
    //答案集
    public ArrayList<AIQuestionAnswer> answerList = null;
    
    public SubmitAIQuestionRequest()
    {
    }
    
    public SubmitAIQuestionRequest(String questionSuitId, ArrayList<AIQuestionAnswer> answerList)
    {
        this.questionSuitId = questionSuitId;
        this.answerList = answerList;
    }
    
    public void writeTo(JceOutputStream os)
    {
        // Both fields are written with no null check, so a sender is expected to fill them before
        // calling writeTo.
        os.write(this.questionSuitId, 0);
        os.write(this.answerList, 1);
    }
    
    public void readFrom(JceInputStream is)
    {
        this.questionSuitId = is.readString(0, true);
        this.answerList = (ArrayList<AIQuestionAnswer>) is.read(cache_answerList, 1, true);
    }
    
    //反序列化时用作元素类型样本
    static ArrayList<AIQuestionAnswer> cache_answerList;
    static {
        cache_answerList = new ArrayList<AIQuestionAnswer>();
        AIQuestionAnswer answer = new AIQuestionAnswer();
        cache_answerList.add(answer);
    }
}
