/*
 * Delete and edit callbacks for a family member list, each passing the member and its list
 * position.
 */
package com.example.kstxservice.interfaces;

import com.example.kstxservice.familyatlasutils.FamilyMember;

public interface MyFamilyMemberListI {

    void deleteMember(FamilyMember familyMember, int position);

    void editMember(FamilyMember familyMember, int position);

}
