/*
 * Static launchers for the ancestral-hall screens: each method builds an explicit Intent for one
 * activity class, attaches its arguments as extras and starts it from the caller's Context. The
 * helper holds no state, so calls are independent and may come in any order. Most screens receive
 * the hall entity under AncestralHallEntity.ANCESTRAL_HALL_ENTITY. The other extras use literal
 * keys such as "ispublic", "isEdit", "title" and "type", which the receiving activities must read
 * back with the same spelling. Only the door and tablet launchers check their entity for null; the
 * rest pass on whatever they are given.
 */
package com.example.kstxservice.helper;

import android.content.Context;
import android.content.Intent;

import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.AncestralHallRowEntity;
import com.example.kstxservice.entity.TempleMember;
import com.example.kstxservice.ui.AncestralAuthActivity;
import com.example.kstxservice.ui.AncestralDoorActivity;
import com.example.kstxservice.ui.AncestralHallAttentionUserActivity;
import com.example.kstxservice.ui.AncestralHallBuildMoneyActivity;
import com.example.kstxservice.ui.AncestralHallBuildProgressDetailActivity;
import com.example.kstxservice.ui.AncestralHallMemberManagerActivity;
import com.example.kstxservice.ui.AncestralHallRowManagerActivity;
import com.example.kstxservice.ui.AncestralHallSelectFamilyMemberActivity;
import com.example.kstxservice.ui.AncestralHallSetActivity;
import com.example.kstxservice.ui.AncestralHallShareActivity;
import com.example.kstxservice.ui.AncestralHallTabletActivity;
import com.example.kstxservice.ui.AncestralMessageActivity;
import com.example.kstxservice.ui.AncestralTributeListActivity;
import com.example.kstxservice.ui.AncestralTributeRankActivity;
import com.example.kstxservice.ui.AncestralTributeRecordActivity;
import com.example.kstxservice.ui.CreateAncestralMemberActivity;
import com.example.kstxservice.ui.CreateAndEditAncestralHallActivity;
import com.example.kstxservice.ui.MyAncestralListActivity;

/**
 * 宗祠页面跳转的帮助类
 */

public class AncestralHallPageJumpHelper {

    /**
     * Opens the list screen with no extras. None of these launchers add FLAG_ACTIVITY_NEW_TASK, so
     * the context passed in should be an Activity.
     */
    public static void jumpMyAncestralList(Context context){
        context.startActivity(new Intent(context, MyAncestralListActivity.class));
    }

    /**
     * A null entity returns silently, so the caller gets neither an error nor a screen; otherwise
     * the public flag and the entity are passed.
     */
    public static void jumpAncestralHallDoor(Context context, AncestralHallEntity entity, boolean ispublic){
        if(entity==null){return;}
        Intent intent=new Intent(context,AncestralDoorActivity.class);
        intent.putExtra("ispublic",ispublic);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY,entity);
        context.startActivity(intent);
    }

    /**
     * Same null guard and extras as the door launcher, but the target is the tablet screen.
     */
    public static void jumpAncestralHallTablet(Context context, AncestralHallEntity entity, boolean ispublic){
        if(entity==null){return;}
        Intent intent=new Intent(context,AncestralHallTabletActivity.class);
        intent.putExtra("ispublic",ispublic);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY,entity);
        context.startActivity(intent);
    }

    /**
     * No null check here: the entity goes in as given, even when null, next to the isEdit flag.
     */
    public static void jumpAncestralHallCreateAndEdit(Context context, AncestralHallEntity entity, boolean isEdit){
        Intent intent=new Intent(context, CreateAndEditAncestralHallActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY,entity);
        intent.putExtra("isEdit",isEdit);
        context.startActivity(intent);
    }

    /**
     * Passes the account id under the bare key "id" instead of an entity.
     */
    public static void jumpAncestralHallSet(Context context, String sys_account_id){
        Intent intent=new Intent(context, AncestralHallSetActivity.class);
        intent.putExtra("id",sys_account_id);
        context.startActivity(intent);
    }

    /**
     * Sends only the hall entity; the row screen gets no mode flag.
     */
    public static void jumpAncestralHallRowManager(Context context, AncestralHallEntity ancestralHallEntity){
        Intent intent=new Intent(context, AncestralHallRowManagerActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY,ancestralHallEntity);
        context.startActivity(intent);
    }

    /**
     * Carries both the hall entity and a row entity, plus listname under "title" and the flag
     * under "isAdd".
     */
    public static void jumpAncestralHallMemberManager(Context context, AncestralHallEntity ancestralHallEntity, AncestralHallRowEntity entity,
                                                      String listname,boolean isAdd){
        Intent intent = new Intent(context, AncestralHallMemberManagerActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, ancestralHallEntity);
        intent.putExtra(AncestralHallRowEntity.ANCESTRALHALL_ROW_ENTITY, entity);
        intent.putExtra("title",listname);
        intent.putExtra("isAdd",isAdd);
        context.startActivity(intent);
    }

    /**
     * Same hall and row extras as the member manager, without the title or the mode flag.
     */
    public static void jumpAncestralHallSelectFamilyMember(Context context, AncestralHallEntity ancestralHallEntity, AncestralHallRowEntity entity){
        Intent intent = new Intent(context, AncestralHallSelectFamilyMemberActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, ancestralHallEntity);
        intent.putExtra(AncestralHallRowEntity.ANCESTRALHALL_ROW_ENTITY,entity);
        context.startActivity(intent);
    }

    /**
     * Adds the member under TempleMember.TEMPLE_MEMBER_ENETIY next to the hall and row entities.
     */
    public static void jumpAncestralHallMemberCreateAndEdit(Context context, AncestralHallEntity ancestralHallEntity,AncestralHallRowEntity entity,
                                                            TempleMember member,boolean isAdd){
        Intent intent = new Intent(context, CreateAncestralMemberActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, ancestralHallEntity);
        intent.putExtra(AncestralHallRowEntity.ANCESTRALHALL_ROW_ENTITY,entity);
        intent.putExtra(TempleMember.TEMPLE_MEMBER_ENETIY,member);
        // The isAdd argument is stored under the key "isEdit", so the target reads the caller's
        // isAdd value when it asks for "isEdit".
        intent.putExtra("isEdit",isAdd);
        context.startActivity(intent);
    }

    /**
     * type is put as an int extra, so the receiver must read "type" with an int getter.
     */
    public static void jumpAncestralHallTribute(Context context, AncestralHallEntity entity, int type){
        Intent intent=new Intent(context, AncestralTributeListActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY,entity);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * This launcher and those below it take only the hall entity, except the notify list, and
     * differ only in their target class.
     */
    public static void jumpAncestralHallBuildProgressDetail(Context context,AncestralHallEntity entity){
        Intent intent = new Intent(context, AncestralHallBuildProgressDetailActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, entity);
        context.startActivity(intent);
    }

    public static void jumpAncestralHallTributeRecord(Context context,AncestralHallEntity entity){
        Intent intent = new Intent(context, AncestralTributeRecordActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, entity);
        context.startActivity(intent);
    }

    public static void jumpAncestralHallTributeRank(Context context, AncestralHallEntity entity){
        Intent intent = new Intent(context, AncestralTributeRankActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, entity);
        context.startActivity(intent);
    }

    /**
     * Takes a plain string and puts it under the key "BroadcastReceiver"; no entity is sent.
     */
    public static void jumpAncestralHallNotifyList(Context context,String broadcastReceiver){
        Intent intent=new Intent(context, AncestralMessageActivity.class);
        intent.putExtra("BroadcastReceiver",broadcastReceiver);
        context.startActivity(intent);
    }

    public static void jumpAncestralHallAttentionUser(Context context, AncestralHallEntity entity){
        Intent intent=new Intent(context, AncestralHallAttentionUserActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY,entity);
        context.startActivity(intent);
    }

    public static void jumpAncestralHallShare(Context context, AncestralHallEntity entity){
        Intent intent=new Intent(context, AncestralHallShareActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY,entity);
        context.startActivity(intent);
    }

    public static void jumpAncestralHallAuth(Context context, AncestralHallEntity entity){
        Intent intent=new Intent(context, AncestralAuthActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY,entity);
        context.startActivity(intent);
    }

    /**
     * Like the other entity-only launchers, this passes the entity without a check.
     */
    public static void jumpAncestralHallBuildMoney(Context context, AncestralHallEntity entity){
        Intent intent=new Intent(context, AncestralHallBuildMoneyActivity.class);
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY,entity);
        context.startActivity(intent);
    }
}
