/*
 * Concatenates the result lists of every section, in section order, into one new list; a null
 * input gives an empty list and sections whose result is null add nothing.
 */
package com.tencent.nbf.robot.ava.comment

import com.tencent.leaf.jce.DyDivDataModel
import com.tencent.leaf.jce.DyDivDataModelSection

object SectionFlattener {

    @JvmStatic
    fun flatten(sections: ArrayList<DyDivDataModelSection>?): ArrayList<DyDivDataModel> {
        val result = ArrayList<DyDivDataModel>()
        if (sections == null) {
            return result
        }
        for (section in sections) {
            if (section.result != null) {
                result.addAll(section.result)
            }
        }
        return result
    }

}
