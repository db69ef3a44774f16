/*
 * Collects a matrix through the inherited DoubleMatrixExportSink and writes it in exportData to
 * fileName, in the format that fileType selects. The MX and MM formats also use variableName. The
 * constructor refuses to build the object outside the test platform unless the UI is SWT-based.
 * open, close and exportData cast the UI to SwtJamoxUI to reach its display, so they depend on
 * that check. equals and hashCode extend the parent's versions with the same three export
 * settings.
 */
package org.obvotec.jamox.classic.model.block.sinks;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.platform.PlatformType;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.MatrixFileType;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.sink.DoubleMatrixExportSink;

/**
 * 入力データを行列としてファイルへ書き出す Mikity3D 用のシンクを表すクラス。
 */
public class Mikity3DSink extends DoubleMatrixExportSink {
	/**
	 * 出力されるテキストファイル上の見出し。
	 */
	@Parameter(name="title", description="Mikity3DSink.1", update=true, internationalization=true)
	String title = "";

	/**シェル*/
        Shell shell;

	/**初期化時に描画のみを留保する場合，trueとする*/
	private boolean justReploting = false;

        /**モデルファイル*/
        File modelFile;

        /**ソースファイル*/
        File sourceFile;

	/**
	 * ワークシートに変数として保存する変数の名前
	 */
	private String variableName = "ans";

	/**
	 * ファイル出力の形式
	 */
	private MatrixFileType fileType = MatrixFileType.MX_DATA;

	/**
	 * ファイル名
	 */
	private String fileName = "ans" + this.fileType.getExtension();
	
	/**
	 * 新しく生成されたオブジェクトを初期化します。
	 * テスト環境以外では SWT の UI 上でのみ生成できます。
	 * 
	 * @param modelFile モデルファイル
	 * @param sourceFile ソースファイル
	 */
	public Mikity3DSink(File modelFile, File sourceFile) {
            // The platform check runs before the files are stored, so a rejected construction
            // throws IllegalPlatformAccessException and no object is produced.
            JamoxUI ui = Jamox.getInstance().getUI();
            PlatformType platform = Jamox.getInstance().getEnvironment().getPlatform();
            if(platform != PlatformType.TEST && !(ui instanceof SwtJamoxUI)) {
            throw new IllegalPlatformAccessException();
            }
	    this.modelFile = modelFile;
	    this.sourceFile = sourceFile;
	}

        public void open() {
            // The parent's open runs first; syncExec then blocks the calling thread until the UI
            // thread has run the posted task.
            super.open();
            ((SwtJamoxUI)Jamox.getInstance().getUI()).getDisplay().syncExec(new Runnable() {
		    public void run() {
		    }
		});    
	}

	public boolean updateWith(String parameter) {
		// The result is exactly the parent's updateWith result; this sink adds no handling of its
		// own.
		if(super.updateWith(parameter)) {
			return true;
			}
		return false;
		}
	
	public String getString(String key) {
		// This package's Messages is tried first; a result starting with '!' counts as a miss, and
		// the parent's lookup is used instead.
		String out = org.obvotec.jamox.classic.model.block.sinks.Messages.getString(key);
		if(!out.startsWith("!")) return out;
		return super.getString(key);
		}

	public void close() {
	    ((SwtJamoxUI)Jamox.getInstance().getUI()).getDisplay().asyncExec(new Runnable() {
		    public void run() {
			if(shell != null) {
			    shell.dispose();
			    shell = null;
			}
		    }
		});
	}

	/**
	 * 見出しを取得します。
	 * @return 見出し
	 */
	public String getTitle() {return this.title;	}
	
	/**
	 * 見出しを設定します。
	 * @param title 見出し
	 */
	public void setTitle(String title) {this.title = title;}
	
	/**
	 * 再プロットか否かを表す情報を返す
	 * @return 再プロットの場合はtrue,通常の場合はfalseを返す
	 */
	boolean isJustReploting() {return this.justReploting;	}

	/**
	 * The sink is active only when the inherited data length is positive; with zero data it
	 * reports inactive.
	 */
	public boolean isActive() {if(0 < this.getDataLength()) return true; return false;	}
	
	/**
	 * データをファイルへ書き出します。
	 * このさい，ファイルの形式に応じた書式で書き出します。
	 * 
	 * @throws IOException 入出力エラー
	 */
	public void exportData() throws IOException  {

	    DoubleMatrix data = this.getData();

	    // The file path is resolved from fileName. The MX and MM writers also receive
	    // variableName, while the MAT and CSV writers receive only the file.
	    if (this.fileType == MatrixFileType.MX_DATA) {
		data.writeMxFormat(new File(this.fileName), this.variableName);
	    }else if (this.fileType == MatrixFileType.MAT_DATA) {
		data.writeMatFormat(new File(this.fileName));
	    }else if (this.fileType == MatrixFileType.MM_DATA) {
		data.writeMmFormat(new File(this.fileName), this.variableName);
	    }else if (this.fileType == MatrixFileType.CSV_DATA) {
		data.writeCsvFormat(new File(this.fileName));
	    }else {
		// Any other file type, including null, ends in an IOException with a localized message,
		// and no file is written.
		throw new IOException(Messages.getString("FileSink.2"));
	    }

            ((SwtJamoxUI)Jamox.getInstance().getUI()).getDisplay().syncExec(new Runnable() {
		    public void run() {
		    }
		});
	}

	/**
	 * ファイルの形式を変更します。
	 * @param fileType ファイルの形式
	 */
	public void setFileType(MatrixFileType fileType) {
	    // Changing the type does not rename an existing fileName; only a later setFileName picks
	    // up the new extension.
	    this.fileType = fileType;
	}

	/**
	 * ファイルの形式を取得します。
	 * @return ファイルの形式
	 */
	public MatrixFileType getFileType() {
	    return this.fileType;
	}

	/**
	 * ファイルの名前を取得します。
	 * @return ファイルの名前
	 */
	public String getFileName() {
	    return this.fileName;
	}
	
	/**
	 * ファイルの名前を設定します。
	 * 拡張子がない場合はファイルの形式の拡張子を付加します。
	 * @param fileName ファイルの名前
	 */
	public void setFileName(String fileName) {
	    // Only a name without any dot gets the current type's extension. For example, "result"
	    // becomes "result." plus that extension, while "out.txt" is kept as given.
	    if (fileName.indexOf('.') == -1) {
		this.fileName = fileName + "." + this.fileType.getExtension();
	    }else {
		this.fileName = fileName;
	    }
	}

	/**
	 * MXデータ型のファイル形式の場合の変数名を取得します。
	 * @return MXデータ型のファイル形式の場合の変数名
	 */
	public String getVariableName() {
	    return this.variableName;
	}

	/**
	 * MXデータ型のファイル形式の場合の変数名を設定します。
	 * @param variableNme MXデータ型のファイル形式の時の変数名
	 */
	public void setVariableName(String variableNme) {
	    this.variableName = variableNme;
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
            // Equality needs the same object, or else the parent's equality, the exact runtime
            // class and the same three export fields; title, the files and shell are not compared.
            if (this == obj)
                return true;
            if (!super.equals(obj)) {
		return false;
	    }
            if (obj == null)
                return false;
            if (obj.getClass() != this.getClass())
                return false;
	    final Mikity3DSink castedObj = (Mikity3DSink)obj;
	    return ((this.variableName == null) ? castedObj.variableName == null : this.variableName.equals(castedObj.variableName))
		&& ((this.fileType == null) ? castedObj.fileType == null : this.fileType.equals(castedObj.fileType))
		&& ((this.fileName == null) ? castedObj.fileName == null : this.fileName.equals(castedObj.fileName));
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
	    // Starts from the parent's hash and folds in the fields that equals compares, using
	    // multiplier 31 and 0 for null, so equal objects get equal hashes.
	    int hashCode = super.hashCode();

	    hashCode = 31 * hashCode + ((this.variableName == null) ? 0 : this.variableName.hashCode());
	    hashCode = 31 * hashCode + ((this.fileType == null) ? 0 : this.fileType.hashCode());
	    hashCode = 31 * hashCode + ((this.fileName == null) ? 0 : this.fileName.hashCode());

	    return hashCode;
	}	
}
