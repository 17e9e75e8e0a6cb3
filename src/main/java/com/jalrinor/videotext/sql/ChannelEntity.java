package com.jalrinor.videotext.sql;

import com.jalrinor.basic.network.entity.AbstractEntity;

/**
 * A teletext channel: its name, the format its page URLs are built from, and its country code.
 *
 */
public class ChannelEntity extends AbstractEntity
{
    private String name;
    private String format;
    private String countryCode;

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getFormat()
    {
        return format;
    }

    public void setFormat( String format )
    {
        this.format = format;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public void setCountryCode( String countryCode )
    {
        this.countryCode = countryCode;
    }
}
