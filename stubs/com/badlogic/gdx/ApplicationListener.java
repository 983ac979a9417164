// Stand-in for the obfuscated libGDX build's ApplicationListener: a() create, a(int,int) resize,
// b() render, c() pause, d() resume, e() dispose. AndroidApplication's view calls them.
package com.badlogic.gdx;

public interface ApplicationListener {
	void a();

	void a(int width, int height);

	void b();

	void c();

	void d();

	void e();
}
