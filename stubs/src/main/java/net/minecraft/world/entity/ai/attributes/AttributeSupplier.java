// Plain stand-in of the host's AttributeSupplier: base values per attribute; unlisted ones use the attribute default.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier
{
    private final Map<Attribute, Double> values;

    public AttributeSupplier(Map<Attribute, Double> values)
    {
        this.values = new LinkedHashMap<>(values);
    }

    public double getValue(Attribute attribute)
    {
        // An attribute that was never added falls back to its default here, unlike the game, which
        // throws IllegalArgumentException.
        return this.values.getOrDefault(attribute, attribute.defaultValue);
    }

    public static class Builder
    {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder m_22268_(Attribute attribute, double value)
        {
            this.values.put(attribute, value);
            return this;
        }

        public AttributeSupplier m_22265_()
        {
            return new AttributeSupplier(this.values);
        }
    }
}
