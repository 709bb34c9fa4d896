// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA), which no registry serves: only the members the project calls.
package org.fourthline.cling.support.contentdirectory.callback;

import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.SortCriterion;

/** The arguments of a ContentDirectory Browse action; subclasses hear its progress through updateStatus. */
public abstract class Browse {
    protected final Service service;
    protected final String objectID;
    protected final BrowseFlag flag;
    protected final String filter;
    protected final long firstResult;
    protected final Long maxResults;
    protected final SortCriterion[] orderBy;

    public Browse(Service service, String objectID, BrowseFlag flag, String filter, long firstResult,
                  Long maxResults, SortCriterion... orderBy) {
        this.service = service;
        this.objectID = objectID;
        this.flag = flag;
        this.filter = filter;
        this.firstResult = firstResult;
        this.maxResults = maxResults;
        this.orderBy = orderBy;
    }

    public abstract void updateStatus(Status status);

    public enum Status {
        NO_CONTENT, LOADING, OK
    }
}
