/*
 * Stands in for NewbieGuide's HighlightOptions (com.app.hubert.guide.model, huburt): what goes
 * with a highlight: a layout placed beside it (RelativeGuide) and a listener that draws over it.
 */
package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {

    private RelativeGuide relativeGuide;
    private OnHighlightDrewListener onHighlightDrewListener;

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }

    public OnHighlightDrewListener getOnHighlightDrewListener() {
        return onHighlightDrewListener;
    }

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            options.onHighlightDrewListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
