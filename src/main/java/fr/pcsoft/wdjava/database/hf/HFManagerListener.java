package fr.pcsoft.wdjava.database.hf;

/**
 * Receiver of the HF engine's up-calls (errors and client actions), which {@link WDHF_Manager}
 * answers.
 */
public interface HFManagerListener {
}
