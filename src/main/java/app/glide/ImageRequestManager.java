package app.glide;

import android.content.Context;

import c.b.a.i;
import c.b.a.n.h;
import c.b.a.n.m;

public class ImageRequestManager extends i {

    public ImageRequestManager(c.b.a.c_2 glide, h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public c.b.a.h l(Class resourceClass) {
        return new ImageRequestBuilder<>(d, this, resourceClass, e);
    }

    @Override
    public c.b.a.h m() {
        return (ImageRequestBuilder) super.m();
    }

    @Override
    public void q(c.b.a.q.e_2 options) {
        if(options instanceof ImageRequestOptions)
            super.q(options);
        else
            super.q(new ImageRequestOptions().applyOptions(options));
    }
}
