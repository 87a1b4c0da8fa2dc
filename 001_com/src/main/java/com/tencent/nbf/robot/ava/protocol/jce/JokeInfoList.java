/*
 * Wraps an optional list of JokeInfo entries in a Jce struct under tag 0; the static list only
 * gives the reader the element type.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class JokeInfoList
  extends JceStruct
{
  static ArrayList<JokeInfo> cache_jokeList = new ArrayList();
  public ArrayList<JokeInfo> jokeList = null;
  
  static
  {
    cache_jokeList.add(new JokeInfo());
  }
  
  public JokeInfoList() {}
  
  public JokeInfoList(ArrayList<JokeInfo> jokeList)
  {
    this.jokeList = jokeList;
  }
  
  public void readFrom(JceInputStream stream)
  {
    // The single field is optional, and writeTo omits it when null.
    this.jokeList = ((ArrayList)stream.read(cache_jokeList, 0, false));
  }
  
  public void writeTo(JceOutputStream stream)
  {
    if (this.jokeList != null) {
      stream.write(this.jokeList, 0);
    }
  }
}
