/*
 * Module subclass with empty loadData and processData; only the base layout from the constructor
 * is built.
 */
package com.calvotro.csyd.base;

import android.content.Context;

public class PersonTabPager extends BaseModuleImpl {

    public PersonTabPager(Context context) {
        super(context);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void processData(String result) {


    }
}
