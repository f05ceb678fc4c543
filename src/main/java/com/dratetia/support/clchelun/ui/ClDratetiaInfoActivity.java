/*
 * Pass-through launcher for info screens: it copies the intent's string extras into fields, picks
 * a target screen by the "type" extra, and closes itself.
 */
package com.dratetia.support.clchelun.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.dratetia.libraries.clinfo.ui.atlas.InfoAtlasActivity;
import com.dratetia.libraries.clinfo.ui.atlas.InfoReplyActivity;
import com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity;
import com.dratetia.libraries.clinfo.ui.info.InfoActivity;
import com.dratetia.libraries.clui.StatusBarActivity;

public class ClDratetiaInfoActivity extends StatusBarActivity {

    private String     type;
    private String     tid;
    private String     pid;
    private String     name;
    private String     id;
    private String     oid;

    /**
     * With no intent all fields stay null, and a null type matches no branch.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            tid = getIntent().getStringExtra("tid");
            pid = getIntent().getStringExtra("pid");
            name = getIntent().getStringExtra("name");
            id = getIntent().getStringExtra("id");
            oid = getIntent().getStringExtra("oid");
        }
    }

    /**
     * infoDetailWithPid passes oid and pid on top of id and tid; infoDetail passes only id and
     * tid.
     */
    private void dispatch() {
        if (TextUtils.equals(type, "infoAtlas")) {
            InfoAtlasActivity.start(this, tid);
        } else if (TextUtils.equals(type, "atlasReply")) {
            InfoReplyActivity.start(this, tid, pid);
        } else if (TextUtils.equals(type, "info")) {
            InfoActivity.start(this, name, id);
        } else if (TextUtils.equals(type, "infoDetailWithPid")) {
            InfoDetailActivity.launch(this, id, tid, oid, pid);
        } else if (TextUtils.equals(type, "infoDetail")) {
            InfoDetailActivity.launch(this, id, tid);
        }
        // Finishes for every type, so an unknown or missing type just closes the activity without
        // opening anything.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: dispatch reads the fields that readIntentExtras fills.
        readIntentExtras();
        dispatch();
    }
}
