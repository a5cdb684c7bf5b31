package com.zy.fmc.activity.wizardpager.ui;

import com.zy.fmc.activity.wizardpager.model.Page;

/**
 * Chamadas necessárias de volta a partir de seus fragmentos de páginas.
 *
 */
public interface PageFragmentCallbacks {

    /**
     * Returns the page a fragment belongs to, looked up by its key.
     */
    Page onGetPage(String key);

}
