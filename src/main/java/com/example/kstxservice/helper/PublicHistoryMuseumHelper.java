/*
 * Opens the page for a tapped history museum entry, choosing the target screen from the entity's
 * user type and passing its title, id, the entity itself and the public flag as extras; the second
 * overload also forwards a broadcast action name.
 */
package com.example.kstxservice.helper;

import android.content.Context;
import android.content.Intent;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.ui.PublicCompanyHistoryMuseumActivity;
import com.example.kstxservice.ui.PublicPanelsCatalogueActivity;

public class PublicHistoryMuseumHelper {

    public static void clickHistoryMuseumJump(Context context, HistoryMuseumEntity entity, boolean ispublic) {
        // A null entity is ignored and no page opens.
        if (entity != null) {
            Intent intent;
            // User type 2 goes to the company museum page; every other value goes to the panels
            // catalogue page.
            if (entity.getUserType() == 2) {
                intent = new Intent(context, PublicCompanyHistoryMuseumActivity.class);
            } else {
                intent = new Intent(context, PublicPanelsCatalogueActivity.class);
            }
            intent.putExtra("title", entity.getOfficial_history_name());
            intent.putExtra("id", entity.getOfficial_history_id());
            intent.putExtra("data", entity);
            intent.putExtra("ispublic", ispublic);
            context.startActivity(intent);
        }
    }


    public static void clickHistoryMuseumJump(Context context, HistoryMuseumEntity entity, boolean ispublic, String broadcastReceiver) {
        if (entity != null) {
            Intent intent;
            if (entity.getUserType() == 2) {
                intent = new Intent(context, PublicCompanyHistoryMuseumActivity.class);
            } else {
                intent = new Intent(context, PublicPanelsCatalogueActivity.class);
            }
            intent.putExtra("title", entity.getOfficial_history_name());
            intent.putExtra("id", entity.getOfficial_history_id());
            intent.putExtra("data", entity);
            intent.putExtra("ispublic", ispublic);
            // Only this overload sets this key, so pages opened through the first overload find no
            // value under it.
            intent.putExtra("BroadcastReceiver", broadcastReceiver);
            context.startActivity(intent);
        }
    }
}
