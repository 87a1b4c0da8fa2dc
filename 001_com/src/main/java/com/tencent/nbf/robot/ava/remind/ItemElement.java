package com.tencent.nbf.robot.ava.remind;

import com.tencent.nbf.basecore.jce.BoxBasicInfo;

import java.io.Serializable;

/**
 * 提醒设备元素数据模型
 */

public class ItemElement implements Serializable {
     public String title;                   // item显示的标题
     public int viewType;                   // 细胞的类型
     public int position;                   // 细胞的位置
     /**
      * Set for every row the activity builds; the phone row gets a box with only a name and no sn.
      */
     public BoxBasicInfo box;

     public boolean checked=false;          // 标记选中状态

     /**
      *  构造函数初始化
      * @param title 标题
      * @param viewType item类型
      */
     public ItemElement(String title, int viewType){
          this.title = title;
          this.viewType = viewType;
     }
}
