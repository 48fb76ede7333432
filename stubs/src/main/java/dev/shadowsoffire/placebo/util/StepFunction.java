// Stand-in for Placebo's StepFunction (not Placebo's code).
package dev.shadowsoffire.placebo.util;

public record StepFunction(float min, int steps, float step) {
    public static StepFunction constant(float value) {
        return new StepFunction(value, 1, 0);
    }
}
