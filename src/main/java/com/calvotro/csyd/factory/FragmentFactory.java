/*
 * Builds the fragment for one pager position by passing the position and the whole list to the
 * matching fragment's static getInstanse. A CmsCategory list goes to MoudleTypeFrament and a
 * TemplateVo list goes to MoudleTypesFrament.
 */
package com.calvotro.csyd.factory;

import android.support.v4.app.Fragment;

import com.calvotro.csyd.bean.index.TemplateVo;
import com.calvotro.csyd.bean.typeforsearch.CmsCategory;
import com.calvotro.csyd.frament.modle.MoudleTypeFrament;
import com.calvotro.csyd.frament.modle.MoudleTypesFrament;

import java.util.List;

/**
 * 功能描述：fragment工厂类<br>
 */

public class FragmentFactory {

    public static Fragment createForMoudleType(int position, List<CmsCategory> datalist) {
        Fragment mtFragment;//moudleTypeFragment
        mtFragment = MoudleTypeFrament.getInstanse(position, datalist);
        return mtFragment;
    }

    /**
     * Same pattern as createForMoudleType. The fragment receives the full list and the position,
     * not the single item.
     */
    public static Fragment createForMoudlesType(int position, List<TemplateVo> datalist) {
        Fragment mtFragment;//moudleTypeFragment
        mtFragment = MoudleTypesFrament.getInstanse(position, datalist);
        return mtFragment;
    }


}
