// Stand-in for AppIntro's ISlideBackgroundColorHolder (com.github.paolorotolo:appintro, not served here): a
// slide that gives its own background colour and takes the colour shown while the pager moves.
package com.github.paolorotolo.appintro;

public interface ISlideBackgroundColorHolder {

    int getDefaultBackgroundColor();

    void setBackgroundColor(int color);
}
