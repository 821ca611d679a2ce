// Stand-in for NeoForge's ICondition, written for this project.
package net.neoforged.neoforge.common.conditions;

public interface ICondition {
}
