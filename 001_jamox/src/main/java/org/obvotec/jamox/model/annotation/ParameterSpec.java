package org.obvotec.jamox.model.annotation;

import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.evaluator.Evaluator;
import org.obvotec.jamox.model.parameter.verifier.Verifier;

/**
 ParameterField の内容を保持するオブジェクト
 */
public class ParameterSpec {

    /**
     * Set only by the constructor and never changed afterwards.
     */
    private ParameterType type;

    private String name;

    private String xmlName;

    private Evaluator<?> evaluator;

    private Verifier<?> verifier;

    private EditorType editorType;

    private String label;

    private String description;

    /**
     * Stores arguments as given, without null checks. ParameterInjector passes a null evaluator or
     * verifier when the annotation names none.
     */
    public ParameterSpec(
            ParameterType type, String name, String xmlName,
            Evaluator<?> evaluator, Verifier<?> verifier, EditorType editorType,
            String label, String description) {
        this.type = type;
        this.name = name;
        this.xmlName = xmlName;
        this.evaluator = evaluator;
        this.verifier = verifier;
        this.editorType = editorType;
        this.label = label;
        this.description = description;
    }

    /**
     * {@code type} を返す.
     * 
     * @return  type
     */

    public ParameterType getType() {
        return type;
    }

    /**
     * {@code editorType} を返す.
     * 
     * @return  editorType
     */
    
    public EditorType getEditorType() {
        return editorType;
    }

    /**
     * {@code name} を返す.
     * 
     * @return  name
     */
    
    public String getName() {
        return name;
    }

    /**
     * {@code xmlName} を返す.
     * 
     * @return  xmlName
     */
    
    public String getXmlName() {
        return xmlName;
    }

    /**
     * {@code evaluator} を返す.
     * 
     * @return  evaluator
     */
    
    public Evaluator<?> getEvaluatorIfSpecified() {
        // Null when the annotation named no evaluator class.
        return evaluator;
    }

    /**
     * {@code verifier} を返す.
     * 
     * @return  verifier
     */
    
    public Verifier<?> getVerifierIfSpecified() {
        // Null when the annotation named no verifier class.
        return verifier;
    }

    /**
     * {@code label} を返す.
     * 
     * @return  label
     */
    
    public String getLabel() {
        return label;
    }

    /**
     * {@code description} を返す.
     * 
     * @return  description
     */
    
    public String getDescription() {
        return description;
    }

}
