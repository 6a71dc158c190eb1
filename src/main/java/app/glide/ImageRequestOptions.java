package app.glide;

import c.b.a.m.m;
import c.b.a.m.n;
import c.b.a.m.u.k;
import c.b.a.m.w.c.l;

/**
 * Each override delegates and casts the result back, so chained calls keep this type. If a
 * superclass method returned another type, the cast would throw ClassCastException.
 */
public final class ImageRequestOptions extends c.b.a.q.e_2 implements Cloneable {

    @Override
    public c.b.a.q.a_2 c(c.b.a.q.a_2 options) {
        return (ImageRequestOptions) super.c(options);
    }

    @Override
    public Object clone() {
        // A clone is produced through e_4(), not Object.clone().
        return (ImageRequestOptions) super.e_4();
    }

    @Override
    public c.b.a.q.a_2 d() {
        return (ImageRequestOptions) super.d();
    }

    @Override
    public c.b.a.q.a_2 e_4() {
        return (ImageRequestOptions) super.e_4();
    }

    @Override
    public c.b.a.q.a_2 f(Class resourceClass) {
        return (ImageRequestOptions) super.f(resourceClass);
    }

    @Override
    public c.b.a.q.a_2 g(k strategy) {
        return (ImageRequestOptions) super.g(strategy);
    }

    @Override
    public c.b.a.q.a_2 h(l strategy) {
        return (ImageRequestOptions) super.h(strategy);
    }

    @Override
    public c.b.a.q.a_2 j() {
        w = true;
        return this;
    }

    @Override
    public c.b.a.q.a_2 k() {
        return (ImageRequestOptions) super.k();
    }

    @Override
    public c.b.a.q.a_2 l() {
        return (ImageRequestOptions) super.l();
    }

    @Override
    public c.b.a.q.a_2 m() {
        return (ImageRequestOptions) super.m();
    }

    @Override
    public c.b.a.q.a_2 o(int width, int height) {
        return (ImageRequestOptions) super.o(width, height);
    }

    @Override
    public c.b.a.q.a_2 p(int value) {
        return (ImageRequestOptions) super.p(value);
    }

    @Override
    public c.b.a.q.a_2 q(c.b.a.f_2 priority) {
        return (ImageRequestOptions) super.q(priority);
    }

    @Override
    public c.b.a.q.a_2 s(n option, Object value) {
        return (ImageRequestOptions) super.s(option, value);
    }

    @Override
    public c.b.a.q.a_2 t(m key) {
        return (ImageRequestOptions) super.t(key);
    }

    @Override
    public c.b.a.q.a_2 u(boolean flag) {
        return (ImageRequestOptions) super.u(flag);
    }

    @Override
    public c.b.a.q.a_2 x(boolean flag) {
        return (ImageRequestOptions) super.x(flag);
    }

    public ImageRequestOptions applyOptions(c.b.a.q.a_2<?> options) {
        // This is the same as c(), but typed, so callers skip the cast.
        return (ImageRequestOptions) super.c(options);
    }
}
