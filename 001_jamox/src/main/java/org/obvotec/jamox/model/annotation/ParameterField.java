package org.obvotec.jamox.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.evaluator.Evaluator;
import org.obvotec.jamox.model.parameter.evaluator.NullEvaluator;
import org.obvotec.jamox.model.parameter.verifier.NullVerifier;
import org.obvotec.jamox.model.parameter.verifier.Verifier;

/**
 * ブロック用数式パラメータ.
 * <p>
 * 自由度を上げるために、以下の制約をゆるめる：
 * <ol>
 * <li>フィールドのprivateは許さない。protectedかpublic.</li>
 * <li>Parameterを生じさせるフィールドは同じModelClass内のフィールドに限る</li>
 * </ol>
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParameterField {
	/**
	 * Annotation members cannot default to null, so this marker means "not specified".
	 * ParameterFieldWrapper turns it back into null, which means a value literally equal to this
	 * string is also treated as unset.
	 */
	public static final String NULL_VALUE = "###null value###";
	
	/**
	 * Double,Int,StringなどコアなParameterType
	 * <p>
	 * Scriptの場合、Java変数としてはString型になるが、入っているスクリプトの値をParameterがどう解釈するかの違いとして、別途設定する。
	 * </p>
	 * @return ParameterType
	 */
	public ParameterType type() default ParameterType.STRING;
	
	/**
	 * @return javaの変数名. 未指定時は、フィールド名が代入される.
	 */
	public String name() default NULL_VALUE;
	
	/**
	 * @return XMLの要素名や属性名. 未指定時は、nameから推測される.
	 */
	public String xmlName() default NULL_VALUE;
	
	/**
	 * @return 未指定時は、nameから取得される.
	 */
	public String initialValue() default NULL_VALUE;
	
	/**
	 * @return ParameterFactoryのクラス. クラスが指定された場合はこのクラスから生成されたパラメータを使用する.
	 */
	public Class<? extends ParameterFactory> factory() default NullParameterFactory.class;
	
	/**
	 * @return 評価者. 指定された場合は該当クラスが評価者のデフォルトになる.
	 */
	public Class<? extends Evaluator> evaluator() default NullEvaluator.class;
	
	/**
	 * @return 値の適合性を判断するバリデータ. null許可.
	 */
	public Class<? extends Verifier> verifier() default NullVerifier.class;
	
	/**
	 * refに指定されたクラスについて、そのクラスが属するbundleをルックアップするときに、そのクラス名をルックアップ条件に追加することを意味する。
	 * 例えば、自分自身のクラスのパラメータ名Aを変更した場合にはref=""とすれば、自分のクラスとそのクラスの祖先クラスのプロパティファイルの中で、
	 * だれかがオーバーライドしていなければ、
	 * 
	 * <pre>
	 * Messages.properties ファイルに
	 * A.description = ...
	 * A.label = ...
	 * </pre>
	 * 
	 * を定義することでラベルと説明文を変更できる。Bクラスがこれを継承しているときに、Bクラス用の変更を反映したければ下記のように設定する。
	 * 
	 * <pre>
	 * Bclass.properties ファイルで言う
	 * Bclass.A.description =...
	 * Bclass.A.label=...
	 * </pre>
	 * の設定へアクセスするようにするために
	 * 
	 * <pre>
	 * public class Bclass extends Aclass{
	 * @ParameterField(ref=Bclass.class.getSimpleName())
	 * private Parameter A;
	 * </pre>
	 * 
	 * とする。
	 * @return リファレンス
	 */
	public String ref() default NULL_VALUE;
	
	/**
	 * @return エディタタイプ
	 */
	public EditorType editor() default EditorType.TEXTBOX;
}
