/*
 * Holds one bookmark as plain values behind getters and setters; the tests fill only channelID and
 * page, store it through the bookmark table and read it back from there.
 */
package com.jalrinor.videotext.sql;

import com.jalrinor.basic.network.entity.AbstractEntity;

/**
 * A bookmarked page: the gid of its channel, the channel name and the page number.
 *
 */
public class BookmarkEntity extends AbstractEntity
{
    /**
     * The channel's gid, the key ChannelSQLTable.getDataByGID looks up; in the tests 12 resolves
     * to Alpentext and 13 to Bergtext.
     */
    private long channelID;
    private String channelName;
    private long page;
    private long pageIndex;

    public long getChannelID()
    {
        return channelID;
    }

    public void setChannelID( long channelID )
    {
        this.channelID = channelID;
    }

    public String getChannelName()
    {
        return channelName;
    }

    public void setChannelName( String channelName )
    {
        this.channelName = channelName;
    }

    public long getPage()
    {
        return page;
    }

    public void setPage( long page )
    {
        this.page = page;
    }

    public long getPageIndex()
    {
        return pageIndex;
    }

    public void setPageIndex( long pageIndex )
    {
        this.pageIndex = pageIndex;
    }
}
