/*
 * Single callback handing the online screen a list of suggestion strings.
 */
package com.talvolio.freemusic.UIMain.view;

import java.util.List;

public interface IOnlineView {

    void setSuggestion(List<String> suggestions);
}
