/*
 * Holds one footer button's settings: FooterBar fills them from the style map, and ReadAPITask
 * later sets subheading and expanded_url from fetched data.
 */
package com.lanreno.universal.template.views;

class FooterBarButtonConfig
{
    final FooterBar footerBar;
    public String type;
    public String text;
    public String image;
    public String heading;
    public String subheading;
    public String url;
    public String expanded_url;
    public String api_url;
    public int offsetX;
    public int offsetY;

    FooterBarButtonConfig(FooterBar footerBar)
    {
        this.footerBar = footerBar;
        this.offsetX = 0;
        this.offsetY = 0;
    }
}
