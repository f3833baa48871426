package com.example.kstxservice.entity;

import com.example.kstxservice.utils.StrUtil;

/**
 * Ordered by sortRank ascending, with entries whose name is empty placed last.
 */
public class SortEntity implements Comparable<SortEntity>{

    private String name;
    private int sortRank;



    public SortEntity(String name, int sortRank) {
        this.name = name;
        this.sortRank = sortRank;
    }

    public SortEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortRank() {
        return sortRank;
    }

    public void setSortRank(int sortRank) {
        this.sortRank = sortRank;
    }

    @Override
    public String toString() {
        return "SortEntity{" +
                "name='" + name + '\'' +
                ", sortRank=" + sortRank +
                '}';
    }

    /**
     * Returns 0 when both names are empty, or when both names are present and ranks are equal.
     * Otherwise an empty own name gives 1 and an empty other name gives -1.
     */
    @Override
    public int compareTo(SortEntity sortEntity) {


        int rank = 1;
        //自己为空
        if(StrUtil.isEmpty(this.getName())){
            return StrUtil.isEmpty(sortEntity.getName()) ? 0 : 1;
        }else{
            if(StrUtil.isEmpty(sortEntity.getName())){
                return -1;
            }else{
                if(this.sortRank < sortEntity.getSortRank()){
                    return -1;
                }else if(this.sortRank > sortEntity.getSortRank()){
                    return rank;
                }


            }
        }

        return 0;
    }


}
