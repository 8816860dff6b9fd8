/*
 * Subclass of ActionBarFragment that adds no behavior; its onCreate only calls the superclass.
 */
package com.lansabex.ttpod.hd.app.mediastore;

import android.os.Bundle;

import com.lansabex.ttpod.library.app.ActionBarFragment;

public class MyActionBarFragment extends ActionBarFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
