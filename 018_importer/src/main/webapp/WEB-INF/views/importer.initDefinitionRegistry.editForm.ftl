<#import "initDefinitionForm.ftl" as f>
<@c.page "title.initDefinition.edit"><@f.form "/initDefinitionRegistry/" + importInitDefinition.id + "/edit"/></@c.page>
