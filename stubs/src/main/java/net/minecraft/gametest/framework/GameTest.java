// Stand-in for Minecraft's GameTest annotation, written for this project.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A test method taking a GameTestHelper; the stand-in runs it on a plain area of the level (any template). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    String template() default "";

    int timeoutTicks() default 100;
}
