package com.garsavik.tv.callback;

import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.contentdirectory.callback.Browse;
import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.SortCriterion;

/**
 * The type Content browse callback.
 */
public abstract class ContentBrowseCallback extends Browse {

    /**
     * @param service          A  DLNA UPnP service
     * @param containerId      The class identifier of the queried object.
     */
    public ContentBrowseCallback(Service service, String containerId) {
        // Lists only the container's direct children with all properties, starting at index 0. The
        // requested count is left to Browse's default, and results are sorted ascending by title.
        super(service, containerId, BrowseFlag.DIRECT_CHILDREN, "*", 0, null, new SortCriterion(true, "dc:title"));
    }

    /**
     * Empty override, so subclasses need not handle progress status updates.
     */
    @Override
    public void updateStatus(Status status) {
    }
}
