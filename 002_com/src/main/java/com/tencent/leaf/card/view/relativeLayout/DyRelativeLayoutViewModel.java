/*
 * Reorders a relative layout's child view models so that each child comes after the siblings it
 * names as anchors, while children with no relation keep their declared order. handleRelations
 * pairs a dependency comparator with a selection pass over viewModelList, the list that
 * DyRelativeLayout.createChild then adds in order.
 */
package com.tencent.leaf.card.view.relativeLayout;

import android.text.TextUtils;

import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.viewGroup.DyGroupViewModel;

import java.util.Comparator;

public class DyRelativeLayoutViewModel extends DyGroupViewModel {
    @Override
    protected void handleRelations() {
        // Children with no relation between them keep their declared order, and a child is only
        // placed once all of its anchors are placed. Example: if B is below A, compare(B, A)
        // returns 1, which places A first.
        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object o0, Object o1) {
                return compareByDependency((DyBaseViewModel) o0, (DyBaseViewModel) o1);
            }

            // Returns 1 when lhs names rhs in any of its ten sibling-anchor attributes, -1 when
            // rhs names lhs, and 0 otherwise; the lhs check wins if both hold. Centering and
            // parent-edge flags play no part in the comparison.
            public int compareByDependency(DyBaseViewModel lhs, DyBaseViewModel rhs) {
                String name0 = lhs.commonAttr.getName();
                String name1 = rhs.commonAttr.getName();
                if (!TextUtils.isEmpty(name1) && (name1.equals(lhs.commonAttr.getLayout_below()) ||
                        name1.equals(lhs.commonAttr.getLayout_above()) ||
                        name1.equals(lhs.commonAttr.getLayout_alignBottom()) ||
                        name1.equals(lhs.commonAttr.getLayout_alignLeft()) ||
                        name1.equals(lhs.commonAttr.getLayout_alignTop()) ||
                        name1.equals(lhs.commonAttr.getLayout_alignRight()) ||
                        name1.equals(lhs.commonAttr.getLayout_toLeftOf()) ||
                        name1.equals(lhs.commonAttr.getLayout_toRightOf()) ||
                        name1.equals(lhs.commonAttr.getLayout_toStartOf()) ||
                        name1.equals(lhs.commonAttr.getLayout_toEndOf()))) {
                    return 1;
                }
                if (!TextUtils.isEmpty(name0) && (name0.equals(rhs.commonAttr.getLayout_below()) ||
                        name0.equals(rhs.commonAttr.getLayout_above()) ||
                        name0.equals(rhs.commonAttr.getLayout_alignBottom()) ||
                        name0.equals(rhs.commonAttr.getLayout_alignLeft()) ||
                        name0.equals(rhs.commonAttr.getLayout_alignRight()) ||
                        name0.equals(rhs.commonAttr.getLayout_alignTop()) ||
                        name0.equals(rhs.commonAttr.getLayout_toLeftOf()) ||
                        name0.equals(rhs.commonAttr.getLayout_toRightOf()) ||
                        name0.equals(rhs.commonAttr.getLayout_toEndOf()) ||
                        name0.equals(rhs.commonAttr.getLayout_toStartOf()))) {
                    return -1;
                }
                return 0;
            }
        };
        // For each position i, the first child in the remaining range with no anchor left in that
        // range is moved to i. Anchors already placed before i no longer block anything. Example:
        // if A is below B and B is below A, neither is ever ready, so pick stays at i and the pair
        // keeps its order. The scan takes cubic time in the number of children.
        for (int i = 0; i < viewModelList.size(); i++) {
            int pick = i;
            for (int j = i; j < viewModelList.size(); j++) {
                boolean ready = true;
                for (int k = i; k < viewModelList.size(); k++) {
                    if (k != j && comparator.compare(viewModelList.get(j), viewModelList.get(k)) > 0) {
                        ready = false;
                        break;
                    }
                }
                if (ready) {
                    pick = j;
                    break;
                }
            }
            if (pick != i) {
                // Removing the child and then inserting it at i shifts the children it passed one
                // place to the right, so their relative order is preserved.
                viewModelList.add(i, viewModelList.remove(pick));
            }
        }
    }
}
