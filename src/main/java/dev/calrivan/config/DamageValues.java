package dev.calrivan.config;

import dev.calrivan.BodyPart;

/** Fixed health deductions, one per body part, in BodyPart declaration order. */
public record DamageValues(float head, float body, float leftArm, float rightArm, float leftLeg, float rightLeg) {
    public static final DamageValues DEFAULT = new DamageValues(10, 6, 4, 4, 4, 4);

    public float get(BodyPart part) {
        return switch (part) {
            case HEAD -> head;
            case BODY -> body;
            case LEFT_ARM -> leftArm;
            case RIGHT_ARM -> rightArm;
            case LEFT_LEG -> leftLeg;
            case RIGHT_LEG -> rightLeg;
        };
    }

    /** Every value finite and from 0 to 10000. */
    public boolean valid() {
        for (BodyPart part : BodyPart.values()) {
            float value = get(part);
            if (!Float.isFinite(value) || value < 0 || value > 10000) return false;
        }
        return true;
    }
}
